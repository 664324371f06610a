/*
 * Shows one ListView row per CTextBean: its company name, the number of its BTextBean entries, and
 * the sums of those entries' house-property and real-estate values to two decimals. getView
 * inflates a row once, caches its views in a ViewHolder stored as the row's tag, and refills that
 * holder when the row is recycled. Only the first row shows the title header. updateDate swaps the
 * backing list and makes the ListView call getView again.
 */
package com.norviza.pushchat.subject.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.subject.model.CTextBean;

import java.text.DecimalFormat;
import java.util.List;

public class HeldAssetsCompanyListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<CTextBean> cList;

    /**
     * The list is kept by reference, and getCount reads its size, so it must not be null.
     */
    public HeldAssetsCompanyListAdapter(Activity activity, List<CTextBean> iList) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.cList = iList;
    }

    @Override
    public int getCount() {
        return cList.size();
    }

    @Override
    public Object getItem(int position) {
        return cList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with no parent and its views are looked up once. Recycled rows
        // take the holder back from the tag, which skips repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ua_statistics_detail_new_listview_item_normal, null);
            holder.linear_title = (LinearLayout) convertView.findViewById(R.id.linear_title);
            holder.ua_statistics_detail_listitem_normal_tv_title1 = (TextView) convertView.findViewById(R.id.ua_statistics_detail_listitem_normal_tv_title1);
            holder.ua_statistics_detail_listitem_normal_tv_title2 = (TextView) convertView.findViewById(R.id.ua_statistics_detail_listitem_normal_tv_title2);
            holder.ua_statistics_detail_listitem_normal_tv_title3 = (TextView) convertView.findViewById(R.id.ua_statistics_detail_listitem_normal_tv_title3);
            holder.ua_statistics_detail_listitem_normal_tv_title4 = (TextView) convertView.findViewById(R.id.ua_statistics_detail_listitem_normal_tv_title4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e("CompanyName", cList.get(position).getCompanyName());
        // The header shows only at position 0. Other rows must set GONE explicitly, because a
        // recycled view that was once row 0 would otherwise keep its header visible.
        if (position == 0) {
            holder.linear_title.setVisibility(View.VISIBLE);
        } else {
            holder.linear_title.setVisibility(View.GONE);
        }

        // The pattern always prints two fraction digits and at least one integer digit, so 1234.5
        // shows as "1234.50" and 0.456 shows as "0.46".
        DecimalFormat df = new DecimalFormat("######0.00");
        Double houseProperty = 0.00;
        Double realEstate = 0.00;
        // A blank value (empty or whitespace only) counts as empty and is skipped. Any other
        // non-numeric text makes parseDouble throw. A null value fails on trim. For example,
        // "12.5", " " and "3" sum to 15.5, shown as "15.50".
        for (int i = 0; i < cList.get(position).getBTextBeanList().size(); i++) {
            if (!cList.get(position).getBTextBeanList().get(i).getHouseProperty().trim().isEmpty()) {
                houseProperty = houseProperty + Double.parseDouble(cList.get(position).getBTextBeanList().get(i).getHouseProperty());
            }
            if (!cList.get(position).getBTextBeanList().get(i).getRealEstate().trim().isEmpty()) {
                realEstate = realEstate + Double.parseDouble(cList.get(position).getBTextBeanList().get(i).getRealEstate());
            }
        }
        holder.ua_statistics_detail_listitem_normal_tv_title1.setText(cList.get(position).getCompanyName());
        // The count is the number of entries, including ones whose values were blank and skipped
        // in the sums: three entries show "3".
        holder.ua_statistics_detail_listitem_normal_tv_title2.setText("" + cList.get(position).getBTextBeanList().size());
        holder.ua_statistics_detail_listitem_normal_tv_title3.setText("" + df.format(houseProperty));
        holder.ua_statistics_detail_listitem_normal_tv_title4.setText("" + df.format(realEstate));
        return convertView;
    }

    /**
     * The caller's list becomes the adapter's data as-is. notifyDataSetChanged then rebinds the
     * visible rows from it.
     */
    public void updateDate(List<CTextBean> cList) {
        this.cList = cList;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        LinearLayout linear_title;
        TextView ua_statistics_detail_listitem_normal_tv_title1;
        TextView ua_statistics_detail_listitem_normal_tv_title2;
        TextView ua_statistics_detail_listitem_normal_tv_title3;
        TextView ua_statistics_detail_listitem_normal_tv_title4;
    }

}
