/*
 * Renders one data row of the statistics detail table in three fixed columns: loadUI inflates the
 * layout and stores the three TextViews in order, and setDataDetailItem stores a UADataDetailItem
 * and writes its text columns into them. loadUI must run before the setter, since setContentData
 * indexes the array it fills.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.subject.model.UADataDetailItem;
import com.norviza.pushchat.utils.Constants;

// 文件描述：    统计详情－普通
public class UAStatisticsDetailCell {
    private LayoutInflater inflater;

    /**
     * Index i holds the TextView for column i; the size of 3 caps how many columns a row can show.
     */
    private TextView[] singleTitleTVs = new TextView[3];

    // ----------------
    // 外部数据
    // ----------------
    private UADataDetailItem dataDetailItem;

    public UAStatisticsDetailCell(Activity activity){
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataDetailItem(UADataDetailItem detailItem){
        this.dataDetailItem = detailItem;
        setContentData();
    }

    public View loadUI(){
        View dataView = inflater.inflate(R.layout.ua_statistics_detail_listview_item_normal,null);

        singleTitleTVs[0] = (TextView) dataView.findViewById(R.id.ua_statistics_detail_listitem_normal_tv_title1);
        singleTitleTVs[1] = (TextView) dataView.findViewById(R.id.ua_statistics_detail_listitem_normal_tv_title2);
        singleTitleTVs[2] = (TextView) dataView.findViewById(R.id.ua_statistics_detail_listitem_normal_tv_title3);

        return dataView;
    }

    private void setContentData(){
        // A null item returns before the loop, leaving a reused row showing its previous values.
        if(dataDetailItem == null)
            return;

        // Columns beyond the third are dropped, and missing ones are hidden, so a reused row never
        // shows stale text from a longer item.
        for(int i = 0;i < 3;i++) {
            if(dataDetailItem != null && dataDetailItem.getTextColumns() != null && i < dataDetailItem.getTextColumns().size()){
                singleTitleTVs[i].setVisibility(View.VISIBLE);
                // With two columns, indices 0 and 1 show text and index 2 is hidden.
                singleTitleTVs[i].setText(Constants.VALID_STRING(dataDetailItem.getTextColumns().get(i)));
            }
            else{
                singleTitleTVs[i].setVisibility(View.GONE);
            }
        }
    }
}
