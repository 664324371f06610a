/*
 * Lists BackTypeResult entries in a selection popup, showing each entry's dictValue. The tapped
 * entry object is passed back through OnMyItemClickListener. Taps made before a listener is set
 * are ignored, because onClick checks for null first.
 */
package com.norviza.pushchat.complaint.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.BackTypeResult;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;

import java.util.List;

public class PopSearchListAdapter extends BaseMyRecyclerAdapter<BackTypeResult.DataBean> {
    private OnMyItemClickListener onMyItemClickListener;
    private Dialog dialog;
    public PopSearchListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<BackTypeResult.DataBean> items, final int position) {
        TextView tvText = holder.getView(R.id.tvSelectText);
        tvText.setText(items.get(position).getDictValue());
        // Only the text view is clickable. When tapped, the item is read from the bound list at
        // the position captured during binding, and the object itself is handed to the listener
        // rather than its index.
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickListener != null) {
                    onMyItemClickListener.OnMyItemClick(items.get(position));
                }
            }
        });
    }

    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    public interface OnMyItemClickListener {
        public void OnMyItemClick(BackTypeResult.DataBean item);
    }
}
