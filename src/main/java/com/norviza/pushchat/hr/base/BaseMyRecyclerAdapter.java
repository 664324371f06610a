package com.norviza.pushchat.hr.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for lists of one row layout: rows are inflated from layoutId and handed to
 * convert with the whole list, so a subclass only binds the row at the given position.
 */
public abstract class BaseMyRecyclerAdapter<T> extends RecyclerView.Adapter<BaseMyRecyclerHolder> {

    protected Context context;
    private final int layoutId;
    private List<T> datas = new ArrayList<>();

    public BaseMyRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Shows the given list (kept, not copied); null shows an empty list.
     */
    public void setNewData(List<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Takes the row at position out of the list shown.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public abstract void convert(BaseMyRecyclerHolder holder, List<T> datas, int position);

    @Override
    public BaseMyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseMyRecyclerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseMyRecyclerHolder holder, int position) {
        convert(holder, datas, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
