/*
 * Builds a list row showing a statistic's title and subtitle, with the whole row opening a detail
 * screen or a web page. loadUI inflates the layout, caches the two text views and registers this
 * object as the row's click listener; setStatisticsItem must come after it, since it stores the
 * item and writes into those cached views. A tap reads the same stored item to choose which
 * activity to start.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.subject.UAStatisticsDetailActivity;
import com.norviza.pushchat.subject.model.UAStatisticsItem;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FastClickUtil;

public class UAStatisticsListTitleSubtitleCell implements View.OnClickListener{
    private UAStatisticsItem statisticsItem;
    private Activity activity;
    private LayoutInflater inflater;

    private TextView titleTV;
    private TextView subtitleTV;

    public UAStatisticsListTitleSubtitleCell(Activity activity){
        this.activity = activity;
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setStatisticsItem(UAStatisticsItem item){
        this.statisticsItem = item;
        this.setContentData();
    }

    public View loadUI(){
        View view = inflater.inflate(R.layout.ua_statistics_listview_item_titlesubtitle, null);

        ((LinearLayout)view.findViewById(R.id.ua_statistics_listitem_titlesubtitle_ll_main)).setOnClickListener(this);

        titleTV = (TextView)view.findViewById(R.id.ua_statistics_listitem_titlesubtitle_tv_title);
        subtitleTV = (TextView)view.findViewById(R.id.ua_statistics_listitem_titlesubtitle_tv_subtitle);

        return view;
    }

    /**
     * Each text view is shown only when its string passes CHECK_VALID_STRING and is hidden with
     * GONE otherwise, so a row with neither string shows no text; a null item leaves the views
     * unchanged.
     */
    private void setContentData(){
        if(statisticsItem == null){
            return;
        }

        if(Constants.CHECK_VALID_STRING(statisticsItem.getStatTitle())){
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(Constants.VALID_STRING(statisticsItem.getStatTitle()));
        }
        else{
            titleTV.setVisibility(View.GONE);
        }

        if(Constants.CHECK_VALID_STRING(statisticsItem.getStatSubTitle())){
            subtitleTV.setVisibility(View.VISIBLE);
            subtitleTV.setText(Constants.VALID_STRING(statisticsItem.getStatSubTitle()));
        }
        else{
            subtitleTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick()){
            return;
        }

        // Only the row container has this listener, so other ids return without action.
        if(v.getId() == R.id.ua_statistics_listitem_titlesubtitle_ll_main){
            this.clickedStatisticsItem();
            return;
        }
    }

    /**
     * A valid statId opens the detail screen and ends there; otherwise a positive isJumpH5
     * together with a valid jumpH5Url opens the titled web view, and any other combination does
     * nothing.
     */
    private void clickedStatisticsItem(){
        if(statisticsItem == null){
            return;
        }

        if(Constants.CHECK_VALID_STRING(statisticsItem.getStatId())) {
            Intent intent = new Intent(activity, UAStatisticsDetailActivity.class);
            intent.putExtra("statId", statisticsItem.getStatId());
            intent.putExtra("statTitle", statisticsItem.getStatTitle());
            activity.startActivity(intent);
            return;
        }

        if(statisticsItem.getIsJumpH5()<=0 || !Constants.CHECK_VALID_STRING(statisticsItem.getJumpH5Url())) {
            return;
        }

        Intent intent = new Intent(activity, WCWebViewActivity.class);
        intent.putExtra("webUrlString", statisticsItem.getJumpH5Url());
        intent.putExtra("webTitle", statisticsItem.getStatTitle());
        activity.startActivity(intent);
    }
}
