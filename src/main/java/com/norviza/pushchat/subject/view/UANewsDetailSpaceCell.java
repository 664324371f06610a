/*
 * Inflates a fixed spacer row for the news detail list; it holds no data, so loadUI is its only
 * step and each call returns a new view.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norviza.pushchat.R;

// 文件描述：    咨询详情－空行
public class UANewsDetailSpaceCell {
    private LayoutInflater inflater;

    public UANewsDetailSpaceCell(Activity activity){
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View loadUI(){
        return inflater.inflate(R.layout.ua_listview_news_detail_space_item,null);
    }
}
