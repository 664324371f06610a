/*
 * Renders the header of a news detail page: loadUI inflates the row and keeps the title and
 * subtitle TextViews, then setDataWithNewsDetailItem fills them from a UANewsDetailItem. The
 * subtitle joins author, organisation name and formatted release time, and restyles only the
 * organisation name with a span. loadUI must be called before the data setter.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.subject.model.UANewsDetailItem;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;

/**
 * 文件描述：    咨询详情－标题
 */

public class UANewsDetailTitleCell {
    private LayoutInflater inflater;

    private TextView titleTV;
    private TextView subTitleTV;

    /**
     * Kept for the Context that TextAppearanceSpan needs to resolve its style resource.
     */
    private Activity activity;

    // ----------------
    // 外部数据
    // ----------------
    private UANewsDetailItem newsDetailItem;

    public UANewsDetailTitleCell(Activity activity){
        this.activity = activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataWithNewsDetailItem(UANewsDetailItem newsDetailItem){
        this.newsDetailItem = newsDetailItem;
        setContentData();
    }

    public View loadUI(){
        View dataView = inflater.inflate(R.layout.ua_listview_news_detail_title_item,null);

        titleTV = (TextView)dataView.findViewById(R.id.ua_listview_news_detail_title_item_tv_title);
        subTitleTV = (TextView)dataView.findViewById(R.id.ua_listview_news_detail_title_item_tv_subtitle);

        return dataView;
    }

    private void setContentData(){
        if(newsDetailItem == null)
            return;

        titleTV.setVisibility(Constants.CHECK_VALID_STRING(newsDetailItem.getTitle())?View.VISIBLE:View.GONE);
        titleTV.setText(Constants.VALID_STRING(newsDetailItem.getTitle()));

        // These two trailing spaces and the two leading ones in releaseTime separate the three
        // parts; the span offsets below count on author including its spaces.
        String author = Constants.VALID_STRING(newsDetailItem.getAuthor()) + "  ";
        String orgname = Constants.VALID_STRING(newsDetailItem.getOrgname());
        String releaseTime = "  " + DateUtil.ua_getAddTimeDateStringForNewsDetailSubtitleOrgname(newsDetailItem.getReleasetime());

        subTitleTV.setText(author + orgname + releaseTime);

        // 机构名单独使用样式
        SpannableStringBuilder builder = new SpannableStringBuilder(subTitleTV.getText());
        TextAppearanceSpan orgnameSpan = new TextAppearanceSpan(activity,R.style.ua_newsdetail_subtitle_orgname);
        // The span covers orgname alone: with author "ab" (4 characters with its spaces) and
        // orgname "xyz", it runs from 4 to 7. The builder is made from the text just set, so the
        // plain setText above must stay first.
        builder.setSpan(orgnameSpan, author.length(), author.length() + orgname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        subTitleTV.setText(builder);
    }
}
