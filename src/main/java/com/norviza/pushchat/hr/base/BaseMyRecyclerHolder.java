/*
 * Wraps one RecyclerView row and caches its child views by id in a sparse array, so getView
 * searches the row once per id and setText builds on it, returning the holder so calls can be
 * chained.
 */
package com.norviza.pushchat.hr.base;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseMyRecyclerHolder extends RecyclerView.ViewHolder {
    private SparseArrayCompat<View> mViews;

    public BaseMyRecyclerHolder(View itemView) {
        super(itemView);
        mViews = new SparseArrayCompat<>();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewID) {
        View view = mViews.get(viewID);
        // On a miss the id is searched under the row and the result cached; the cast is unchecked,
        // so asking for the wrong view type fails at the caller.
        if (view == null) {
            view = itemView.findViewById(viewID);
            mViews.put(viewID, view);
        }
        return (V) view;
    }

    //对view进行赋值
    public BaseMyRecyclerHolder setText(int viewID, CharSequence value) {
        TextView tv = getView(viewID);
        tv.setText(value);
        return this;
    }
}
