/*
 * Shows each config entry's category name as a tappable row inside a dialog. A tap hands the
 * chosen GetConfigReq to the optional listener, then dismisses the dialog given to the
 * constructor. The dialog closes whether or not a listener was set.
 */
package com.norviza.pushchat.finance.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;

import java.util.List;

public class FJBasePopSearchAdapter extends BaseMyRecyclerAdapter<GetConfigReq> {

    private OnMyItemClickListener onMyItemClickListener;
    private Dialog dialog;

    public interface OnMyItemClickListener {
        void OnMyItemClick(GetConfigReq getConfigReq);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    public FJBasePopSearchAdapter(Context context, int layoutId, Dialog dialog) {
        super(context, layoutId);
        this.dialog = dialog;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<GetConfigReq> data, final int position) {
        TextView tvSelectText = (TextView) holder.getView(R.id.tvSelectText);
        tvSelectText.setText(data.get(position).getCategoryName());
        tvSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, so the adapter works without one and a tap still
                // closes the dialog.
                if (onMyItemClickListener != null) {
                    onMyItemClickListener.OnMyItemClick(data.get(position));
                }
                // Dismissal comes after the callback, so the listener runs while the dialog is
                // still showing.
                dialog.dismiss();
            }
        });
    }

}
