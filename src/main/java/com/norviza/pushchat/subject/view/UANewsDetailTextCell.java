/*
 * Shows one text block of a news detail list: loadUI inflates the row and keeps its TextView, then
 * setDataWithNewsDetailContentItem stores an item and writes its text. loadUI must come first,
 * since setContentData uses that TextView.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.subject.model.UANewsDetailContentItem;
import com.norviza.pushchat.utils.Constants;

// 文件描述：    咨询详情－文字
public class UANewsDetailTextCell {
    private LayoutInflater inflater;

    private TextView titleTV;

    // ----------------
    // 外部数据
    // ----------------
    private UANewsDetailContentItem newsDetailContentItem;

    public UANewsDetailTextCell(Activity activity){
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataWithNewsDetailContentItem(UANewsDetailContentItem newsDetailContentItem){
        this.newsDetailContentItem = newsDetailContentItem;
        setContentData();
    }

    public View loadUI(){
        View dataView = inflater.inflate(R.layout.ua_listview_news_detail_text_item,null);

        titleTV = (TextView)dataView.findViewById(R.id.ua_listview_news_detail_text_item_tv_title);

        return dataView;
    }

    private void setContentData(){
        // A null item returns early, so the view keeps whatever it showed before.
        if(newsDetailContentItem == null)
            return;

        // The TextView is hidden when the text fails CHECK_VALID_STRING, yet setText below still
        // runs with the result of VALID_STRING.
        titleTV.setVisibility(Constants.CHECK_VALID_STRING(newsDetailContentItem.getText())?View.VISIBLE:View.GONE);
        titleTV.setText(Constants.VALID_STRING(newsDetailContentItem.getText()));
    }
}
