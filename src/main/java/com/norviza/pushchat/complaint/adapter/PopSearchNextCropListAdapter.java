/*
 * Lists NextCropResult entries in a selection popup by their name and returns the tapped entry
 * through OnMyItemClickListener. Until a listener is registered with setOnMyItemClickListener,
 * taps do nothing because onClick checks for null.
 */
package com.norviza.pushchat.complaint.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.NextCropResult;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;

import java.util.List;

public class PopSearchNextCropListAdapter extends BaseMyRecyclerAdapter<NextCropResult.DataBean> {
    private PopSearchNextCropListAdapter.OnMyItemClickListener onMyItemClickListener;
    private Dialog dialog;
    public PopSearchNextCropListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<NextCropResult.DataBean> items, final int position) {
        TextView tvText = holder.getView(R.id.tvSelectText);
        tvText.setText(items.get(position).getName());
        // The entry is fetched from items at click time, using the position fixed when this row
        // was bound.
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickListener != null) {
                    onMyItemClickListener.OnMyItemClick(items.get(position));
                }
            }
        });
    }

    public void setOnMyItemClickListener(PopSearchNextCropListAdapter.OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    /**
     * Implementers receive the whole entry, not just the name shown in the row, so they can use
     * any of its fields.
     */
    public interface OnMyItemClickListener {
        public void OnMyItemClick(NextCropResult.DataBean item);
    }
}
