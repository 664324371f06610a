/*
 * Shows a list through BaseMyRecyclerAdapter, leaving row views to a subclass's bind and making
 * whole rows report taps by position. bind and setRowClickListener are package-private, so
 * subclasses and listener setters must be in this package.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.view.View;

import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;

import java.util.List;

/**
 * Rows of one layout, started with a list; tapping a row tells the listener its position.
 */
public abstract class HrClickListAdapter<T> extends BaseMyRecyclerAdapter<T> {

    public interface OnRowClickListener {
        void onItemClick(int position);
    }

    private OnRowClickListener mRowClickListener;

    public HrClickListAdapter(Context context, int layoutId, List<T> list) {
        super(context, layoutId);
        setNewData(list);
    }

    public void updateData(List<T> list) {
        setNewData(list);
    }

    void setRowClickListener(OnRowClickListener listener) {
        mRowClickListener = listener;
    }

    abstract void bind(BaseMyRecyclerHolder holder, T item);

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<T> items, final int position) {
        bind(holder, items.get(position));
        // Set anew on each bind because rows are recycled; it reports the position this row was
        // last bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after binding still gets taps.
                if (mRowClickListener != null) {
                    mRowClickListener.onItemClick(position);
                }
            }
        });
    }
}
