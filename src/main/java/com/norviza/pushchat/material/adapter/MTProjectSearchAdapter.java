/*
 * Lists project names in a selection dialog. Tapping a name passes that project record to the
 * listener set through setOnMyItemClickListener, then closes the dialog given to the constructor.
 * With no listener set, a tap only closes the dialog.
 */
package com.norviza.pushchat.material.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.material.bean.MTSelectProBean;

import java.util.List;

public class MTProjectSearchAdapter extends BaseMyRecyclerAdapter<MTSelectProBean.ResultdataDTO> {


    /**
     * This is the dialog hosting this list. It must be non-null, because every tap dismisses it.
     */
    private Dialog dialog;

    public MTProjectSearchAdapter(Context context, int layoutId, Dialog dialog) {
        super(context, layoutId);
        this.dialog = dialog;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<MTSelectProBean.ResultdataDTO> data, int position) {


        TextView tvSelectText = (TextView) holder.getView(R.id.tvSelectText);

        tvSelectText.setText(data.get(position).getName());

        tvSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onMyItemClickListener != null) {

                    // The record comes from the list and position captured when the row was bound.
                    onMyItemClickListener.OnMyItemClick(data.get(position));

                }

                // Dismissal comes after the callback, so the listener runs while the dialog is
                // still showing.
                dialog.dismiss();
            }
        });

    }


    //点击事件
    private OnMyItemClickListener onMyItemClickListener;

    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    public interface OnMyItemClickListener {
        void OnMyItemClick(MTSelectProBean.ResultdataDTO bean);
    }

}
