/*
 * Binds each CompanyBean's company name into a recycler row and passes a tap on that name to the
 * OnItemClickListener set through setOnItemClickListener, with the clicked view and the row
 * position.
 */
package com.norviza.pushchat.subject.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.subject.model.CompanyBean;

import java.util.List;

public class CompanyListDialogAdapter extends BaseMyRecyclerAdapter<CompanyBean> {
    public OnItemClickListener onItemClickListener;

    public CompanyListDialogAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<CompanyBean> items, final int position) {

        holder.setText(R.id.tv_company_name, items.get(position).getCompanyName());
        TextView tv_company_name = holder.getView(R.id.tv_company_name);
        tv_company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, not when the row is bound, so
                // setting it must happen before any tap, and a later call also applies to rows
                // already shown.
                onItemClickListener.onItemClick(v,position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

    }
}
