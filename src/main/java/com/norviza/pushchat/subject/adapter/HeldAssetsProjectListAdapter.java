/*
 * Lists BTextBean project entries in a ListView. Each row shows company, address, house-property
 * and real-estate text, plus one tappable link per attached file. The files field holds a JSON
 * array that Gson turns into FileBean objects, and each one becomes a TextView whose tap starts a
 * download through DownLoadUtils with that file's URL and name. An index of -1 shows the
 * project-name block. updateDate replaces the list and the index together, then refreshes the
 * rows.
 */
package com.norviza.pushchat.subject.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.subject.model.BTextBean;
import com.norviza.pushchat.subject.model.FileBean;
import com.norviza.pushchat.utils.DownLoadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HeldAssetsProjectListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<BTextBean> cList;
    private int index;

    /**
     * The list is held by reference, not copied. The index decides for all rows whether the
     * project-name block is shown.
     */
    public HeldAssetsProjectListAdapter(Activity activity, List<BTextBean> iList, int index) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.cList = iList;
        this.index = index;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.held_assets_project_list_item, null);
            holder.rela_proname = (RelativeLayout) convertView.findViewById(R.id.rela_proname);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            holder.tv_project = (TextView) convertView.findViewById(R.id.tv_project);
            holder.tv_house_property = (TextView) convertView.findViewById(R.id.tv_house_property);
            holder.tv_real_estate = (TextView) convertView.findViewById(R.id.tv_real_estate);
            holder.linear_files = (LinearLayout) convertView.findViewById(R.id.linear_files);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.e("cListfiles",cList.get(position).getFiles());

        // Only -1 shows the project-name block. Any other index hides it on every row.
        if (index == -1) {
            holder.rela_proname.setVisibility(View.VISIBLE);
        } else {
            holder.rela_proname.setVisibility(View.GONE);
        }
        holder.tv_company.setText(cList.get(position).getCompayName());
        holder.tv_project.setText(cList.get(position).getAddress());
        holder.tv_house_property.setText(cList.get(position).getHouseProperty());
        holder.tv_real_estate.setText(cList.get(position).getRealEstate());
        // Any files text containing "null" anywhere counts as having no files. That covers the
        // literal "null" and also an array with a null entry. The container is still cleared, so a
        // recycled row shows no stale links.
        if (cList.get(position).getFiles().contains("null")) {
            holder.linear_files.removeAllViews();
        } else {
            // A recycled row may still hold the previous item's file links
            holder.linear_files.removeAllViews();
            Gson gson = new Gson();
            // The TypeToken carries the generic ArrayList<FileBean> type so Gson builds FileBean
            // elements. An empty array "[]" adds no links, and text that is not valid JSON makes
            // fromJson throw.
            final List<FileBean> fileBeans = gson.fromJson(cList.get(position).getFiles(), new TypeToken<ArrayList<FileBean>>() {
            }.getType());
            for (int i= 0;i<fileBeans.size();i++){
                    TextView textView = new TextView(
                            activity);
                    textView.setText(fileBeans.get(i).getName());
                    textView.setTextColor(activity.getResources().getColor(R.color.ua_main_theme_color));
                    // Padding passed to setPadding is in pixels, 10 on each side.
                    textView.setPadding(10,10,10,10);
                    holder.linear_files.addView(textView);
                // The anonymous listener can only capture an effectively final local, so each link
                // keeps its own copy of the loop index. For example, the second link always
                // downloads fileBeans.get(1).
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap creates a fresh DownLoadUtils with the URL and display name of
                        // the file parsed when this row was bound.
                        new DownLoadUtils().down(activity,fileBeans.get(finalI).getUrl(),fileBeans.get(finalI).getName());
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Replacing the list and the index in one call means the next redraw uses both new values
     * together.
     */
    public void updateDate(List<BTextBean> iList, int index) {
        this.cList = iList;
        this.index = index;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        RelativeLayout rela_proname;
        TextView tv_company;
        TextView tv_project;
        TextView tv_house_property;
        TextView tv_real_estate;
        TextView tv_files;
        LinearLayout linear_files;
    }

}
