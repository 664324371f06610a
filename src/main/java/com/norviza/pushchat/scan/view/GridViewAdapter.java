/*
 * Adapter that fills each grid cell with one category name and marks the cell at selectPosition as
 * selected. The selection is fixed when the adapter is built, because no setter exists; showing
 * another selection takes a new adapter.
 */
package com.norviza.pushchat.scan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norviza.pushchat.R;

import java.util.List;

/**
 * Grid of search category names for SearchTypeActivity. The cell at selectPosition is shown
 * selected; -1 selects none.
 */
public class GridViewAdapter extends BaseAdapter {

    private List<String> list;
    private LayoutInflater mInflater;
    private int selectPosition;

    public GridViewAdapter(List<String> list, Context context, int selectPosition) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        // A recycled convertView is reused, and a new cell is inflated only when none is given.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_type_grid, parent, false);
        }
        tvName = (TextView) convertView.findViewById(R.id.tv_search_type_name);
        tvName.setText(list.get(position));
        // Selection is set on every call, both ways, because a recycled cell still carries the
        // previous cell's selected state; -1 matches no position.
        tvName.setSelected(position == selectPosition);
        return convertView;
    }
}
