/*
 * Renders the header row of the statistics detail table: loadUI inflates it and keeps three
 * TextViews, and setColumnNames writes up to three names into them, hiding the rest. loadUI must
 * be called first because setContentData uses those views.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.utils.Constants;

import java.util.List;

// 文件描述：    统计详情－头部
public class UAStatisticsDetailHeaderCell {
    private LayoutInflater inflater;

    private TextView[] singleTitleTVs = new TextView[3];

    /**
     * Only the latest list passed to setColumnNames is kept.
     */
    private List<String> columnNames;

    public UAStatisticsDetailHeaderCell(Activity activity){
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setColumnNames(List<String> list){
        columnNames = list;
        setContentData();
    }

    public View loadUI(){
        View dataView = inflater.inflate(R.layout.ua_statistics_detail_listview_item_header,null);

        singleTitleTVs[0] = (TextView) dataView.findViewById(R.id.ua_statistics_detail_listitem_header_tv_title1);
        singleTitleTVs[1] = (TextView) dataView.findViewById(R.id.ua_statistics_detail_listitem_header_tv_title2);
        singleTitleTVs[2] = (TextView) dataView.findViewById(R.id.ua_statistics_detail_listitem_header_tv_title3);

        return dataView;
    }

    private void setContentData(){
        // Unlike the data row, a null list does not return early: it hides all three columns, and
        // names past the third are not shown.
        for(int i = 0;i < 3;i++) {
            if(columnNames != null && i < columnNames.size()){
                singleTitleTVs[i].setVisibility(View.VISIBLE);
                singleTitleTVs[i].setText(Constants.VALID_STRING(columnNames.get(i)));
            }
            else{
                singleTitleTVs[i].setVisibility(View.GONE);
            }
        }
    }
}
