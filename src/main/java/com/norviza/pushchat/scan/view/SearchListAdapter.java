/*
 * Adapts a list of SearchBean items to list rows, each row showing the item's title and detail in
 * two TextViews. The list is kept by reference from the constructor, so the adapter always reads
 * its current contents. Rows are inflated once and then recycled, with a ViewHolder tag caching
 * the two TextViews.
 */
package com.norviza.pushchat.scan.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.scan.model.SearchBean;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity activity;
    private List<SearchBean> searchBeanList;

    public SearchListAdapter(Activity activity, List<SearchBean> searchBeanList) {
        this.activity = activity;
        this.searchBeanList = searchBeanList;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Reads the size on every call, so items the caller adds to the shared list show after
        // notifyDataSetChanged.
        return searchBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchBeanList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // One row type means any recycled row can be reused for any position.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no row is available for reuse, so one is inflated and its
        // TextViews are found once and stored in the tag; the else branch reads them back,
        // skipping the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_list_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on both paths so a recycled row never keeps the previous item's values.
        holder.tv_title.setText(searchBeanList.get(position).getTitle());
        holder.tv_detail.setText(searchBeanList.get(position).getDetail());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and change when items are
        // inserted or removed.
        return position;
    }

    public static class ViewHolder {
        TextView tv_title, tv_detail;
    }
}
