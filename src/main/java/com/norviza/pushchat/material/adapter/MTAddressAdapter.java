/*
 * Fills a dialog's list with one name row per address record. When a row is tapped, it hands that
 * record to the listener registered with setOnMyItemClickListener and then closes the dialog given
 * to the constructor. Without a listener, a tap only closes the dialog.
 */
package com.norviza.pushchat.material.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.material.bean.MTAddressBean;

import java.util.List;

public class MTAddressAdapter extends BaseMyRecyclerAdapter<MTAddressBean.ResultdataDTO> {

    private Dialog dialog;

    public MTAddressAdapter(Context context, int layoutId, Dialog dialog) {
        super(context, layoutId);
        this.dialog = dialog;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<MTAddressBean.ResultdataDTO> data, int position) {

        TextView tvSelectText = (TextView) holder.getView(R.id.tvSelectText);

        tvSelectText.setText(data.get(position).getName());

        tvSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onMyItemClickListener != null) {

                    // The record is read from the list and position captured when the row was
                    // bound.
                    onMyItemClickListener.OnMyItemClick(data.get(position));

                }

                // Dismissal happens whether or not a listener is set, so every tap closes the
                // dialog after the callback has run.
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
        void OnMyItemClick(MTAddressBean.ResultdataDTO bean);
    }
}
