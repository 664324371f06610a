/*
 * Shows each ListBean project in a recycler row with four text fields read from getGcmc, getJsdw,
 * getGclx and getZbhte. Tapping the row's container opens PJProjectListItemInfoActivity. The
 * started activity receives the item's getPk_deftable_h value under the extra key "pk_deftable_h",
 * and that is the only extra this adapter sends.
 */
package com.norviza.pushchat.subject.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.subject.PJProjectListItemInfoActivity;
import com.norviza.pushchat.subject.model.PJProjectListItemBean;

import java.util.List;

/**
 * 项目列表适配器
 */
public class PJProjectListAdapter extends BaseMyRecyclerAdapter<PJProjectListItemBean.ListBean> {
    public PJProjectListAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<PJProjectListItemBean.ListBean> items, final int position) {
        holder.setText(R.id.tv_name, items.get(position).getGcmc());
        holder.setText(R.id.tv_unit, items.get(position).getJsdw());
        holder.setText(R.id.tv_type, items.get(position).getGclx());
        holder.setText(R.id.tv_money, items.get(position).getZbhte());

        // The click is set on the ll_pj_item container, so a tap anywhere in that layout opens the
        // detail screen for the position captured at bind time.
        LinearLayout ll_pj_item = holder.getView(R.id.ll_pj_item);
        ll_pj_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PJProjectListItemInfoActivity.class);
                intent.putExtra("pk_deftable_h", items.get(position).getPk_deftable_h());
                context.startActivity(intent);
            }
        });
    }

}
