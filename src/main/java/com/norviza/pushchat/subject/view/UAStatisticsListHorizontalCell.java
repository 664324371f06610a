/*
 * Builds one row of a statistics list: a title over a grid of up to twelve key/value slots, each
 * of which can open another screen. The owner calls loadUI first, which inflates the layout,
 * caches every view and registers this object as the click listener; setStatisticsItem then stores
 * the item and fills the cached views, so it depends on loadUI having run. The stored item is
 * shared state between filling and clicking. onClick maps the tapped view to either the whole-row
 * handler or one slot's handler, and each handler chooses a target activity from the item's fields
 * and starts it from the owning activity.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.MyCardActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.WCWebViewNotitleActivity;
import com.norviza.pushchat.hr.HRAnnuityReportActivity;
import com.norviza.pushchat.hr.HRMyPayslipActivity;
import com.norviza.pushchat.hr.HRPeopleAnalyzeActivity;
import com.norviza.pushchat.hr.HRStaffInfoQueryActivity;
import com.norviza.pushchat.marketing.ProjectFilingSearchActivity;
import com.norviza.pushchat.subject.UAStatisticsDetailActivity;
import com.norviza.pushchat.subject.UAStatisticsListActivity;
import com.norviza.pushchat.subject.model.UAStatDetailItem;
import com.norviza.pushchat.subject.model.UAStatisticsItem;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FastClickUtil;
import com.google.gson.Gson;

/**
 * Acts as its own click listener, so one instance serves the row container and all twelve slots.
 */
public class UAStatisticsListHorizontalCell implements View.OnClickListener{
    /**
     * Item currently shown; stays null until setStatisticsItem, and both click handlers return
     * without action while it is null.
     */
    private UAStatisticsItem statisticsItem;
    private Activity activity;
    private LayoutInflater inflater;

    private TextView titleTV;
    /**
     * Parallel arrays: index i in the slot, key and value arrays belongs to the same slot and to
     * element i of the item's statistics list.
     */
    private RelativeLayout[] singleRLs = new RelativeLayout[12];
    private TextView[] singleKeyTVs = new TextView[12];
    private TextView[] singleValueTVs = new TextView[12];

    /**
     * Container for the slot grid, shown only when the item has at least one statistic.
     */
    private LinearLayout linear_item;

    public UAStatisticsListHorizontalCell(Activity activity){
        this.activity = activity;
        // The inflater is fetched once here and reused by loadUI.
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Must follow loadUI, because setContentData writes into views that loadUI looks up; calling
     * it again with another item rebinds the same views.
     */
    public void setStatisticsItem(UAStatisticsItem item){
        this.statisticsItem = item;
        this.setContentData();
    }

    /**
     * Inflates with a null parent, so the caller attaches the returned view itself; every later
     * method reads the view fields set here.
     */
    public View loadUI(){
        View view = inflater.inflate(R.layout.ua_statistics_listview_item_horizontal, null);

        ((LinearLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_main)).setOnClickListener(this);

        linear_item = view.findViewById(R.id.linear_item);

        titleTV = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_title);

        singleRLs[0] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single1);
        singleRLs[1] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single2);
        singleRLs[2] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single3);
        singleRLs[3] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single4);
        singleRLs[4] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single5);
        singleRLs[5] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single6);
        singleRLs[6] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single7);
        singleRLs[7] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single8);
        singleRLs[8] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single9);
        singleRLs[9] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single10);
        singleRLs[10] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single11);
        singleRLs[11] = (RelativeLayout)view.findViewById(R.id.ua_statistics_listitem_horizontal_ll_single12);

        // Registering a listener also makes each slot clickable; setContentData then sets
        // clickability per slot from its detail item, so registering a slot listener again after
        // binding would make it clickable once more.
        singleRLs[0].setOnClickListener(this);
        singleRLs[1].setOnClickListener(this);
        singleRLs[2].setOnClickListener(this);
        singleRLs[3].setOnClickListener(this);
        singleRLs[4].setOnClickListener(this);
        singleRLs[5].setOnClickListener(this);
        singleRLs[6].setOnClickListener(this);
        singleRLs[7].setOnClickListener(this);
        singleRLs[8].setOnClickListener(this);
        singleRLs[9].setOnClickListener(this);
        singleRLs[10].setOnClickListener(this);
        singleRLs[11].setOnClickListener(this);

        singleKeyTVs[0] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single1_key);
        singleKeyTVs[1] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single2_key);
        singleKeyTVs[2] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single3_key);
        singleKeyTVs[3] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single4_key);
        singleKeyTVs[4] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single5_key);
        singleKeyTVs[5] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single6_key);
        singleKeyTVs[6] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single7_key);
        singleKeyTVs[7] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single8_key);
        singleKeyTVs[8] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single9_key);
        singleKeyTVs[9] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single10_key);
        singleKeyTVs[10] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single11_key);
        singleKeyTVs[11] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single12_key);

        singleValueTVs[0] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single1_value);
        singleValueTVs[1] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single2_value);
        singleValueTVs[2] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single3_value);
        singleValueTVs[3] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single4_value);
        singleValueTVs[4] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single5_value);
        singleValueTVs[5] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single6_value);
        singleValueTVs[6] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single7_value);
        singleValueTVs[7] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single8_value);
        singleValueTVs[8] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single9_value);
        singleValueTVs[9] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single10_value);
        singleValueTVs[10] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single11_value);
        singleValueTVs[11] = (TextView)view.findViewById(R.id.ua_statistics_listitem_horizontal_tv_single12_value);

        return view;
    }

    /**
     * Shows the first twelve statistics in slot order and hides the rest; for a list of 3 entries,
     * slots 0 to 2 are filled and shown and slots 3 to 11 are set to GONE, while a list of 15
     * entries shows only the first twelve.
     */
    private void setContentData(){
        // With no item nothing is changed, so views keep whatever they showed before.
        if(statisticsItem == null){
            return;
        }

        titleTV.setText(Constants.VALID_STRING(statisticsItem.getStatTitle()));

        // Bound to the twelve slot views cached by loadUI; the null check inside hides every slot
        // when the list is null.
        for(int i=0; i<12; i++){
            if(statisticsItem.getStatistics() != null && i < statisticsItem.getStatistics().size()){
                singleRLs[i].setVisibility(View.VISIBLE);

                UAStatDetailItem item = statisticsItem.getStatistics().get(i);
                // Only detail items with clickEnabled above zero get a tappable slot; with zero or
                // less the slot ignores taps and never reaches onClick.
                singleRLs[i].setClickable(item.getClickEnabled() > 0);
                singleKeyTVs[i].setText(Constants.VALID_STRING(item.getStatTitle()));
                singleValueTVs[i].setText(Constants.VALID_STRING(item.getStatValue()));
            }
            else{
                // Hidden slots keep their old text, which is harmless because they are not
                // displayed.
                singleRLs[i].setVisibility(View.GONE);
            }
        }

        // The statistics list is serialized with Gson only for the log line below.
        String json = new Gson().toJson(statisticsItem.getStatistics());

        Log.e("statisticsItem", json);

        // The title stays visible even when the grid is hidden, so an item without statistics
        // shows as a title-only row.
        if (statisticsItem.getStatistics() == null || statisticsItem.getStatistics().size() == 0) {
            linear_item.setVisibility(View.GONE);
        } else {
            linear_item.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil.isFastDoubleClick flags are dropped before any navigation.
        if (FastClickUtil.isFastDoubleClick()){
            return;
        }

        // Each slot id maps to its index in the parallel arrays, e.g. single5 maps to index 4; ids
        // not listed here are ignored.
        switch (v.getId()){
            case R.id.ua_statistics_listitem_horizontal_ll_main:
                this.clickedStatisticsItem();
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single1:
                this.clickedDetailItemAtIndex(0);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single2:
                this.clickedDetailItemAtIndex(1);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single3:
                this.clickedDetailItemAtIndex(2);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single4:
                this.clickedDetailItemAtIndex(3);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single5:
                this.clickedDetailItemAtIndex(4);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single6:
                this.clickedDetailItemAtIndex(5);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single7:
                this.clickedDetailItemAtIndex(6);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single8:
                this.clickedDetailItemAtIndex(7);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single9:
                this.clickedDetailItemAtIndex(8);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single10:
                this.clickedDetailItemAtIndex(9);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single11:
                this.clickedDetailItemAtIndex(10);
                break;
            case R.id.ua_statistics_listitem_horizontal_ll_single12:
                this.clickedDetailItemAtIndex(11);
                break;
        }
    }


    /**
     * Applies the first rule that matches: a valid statId opens the detail screen; otherwise
     * isJumpH5 must be positive and jumpH5Url valid, and then the value of isJumpH5 picks a native
     * screen, a web view without a title bar, or a titled web view.
     */
    private void clickedStatisticsItem(){
        if(statisticsItem == null){
            return;
        }
        Log.e("statTitle", statisticsItem.getStatTitle());

        // A statId takes priority over any jump settings, so both together always lead to the
        // detail screen.
        if(Constants.CHECK_VALID_STRING(statisticsItem.getStatId())) {
            Intent intent = new Intent(activity, UAStatisticsDetailActivity.class);
            intent.putExtra("statId", statisticsItem.getStatId());
            intent.putExtra("statTitle", statisticsItem.getStatTitle());
            activity.startActivity(intent);
            return;
        }

        if(statisticsItem.getIsJumpH5() <= 0 || !Constants.CHECK_VALID_STRING(statisticsItem.getJumpH5Url())) {
            return;
        }
        Log.e("jumpH5", statisticsItem.getJumpH5Url() + "===" + statisticsItem.getIsJumpH5());

        // With isJumpH5 equal to 100, jumpH5Url is compared exactly against a fixed set of names;
        // a name outside that set starts nothing.
        if(statisticsItem.getIsJumpH5() == 100) {
            // jumpH5Url names a native screen to open
            if(statisticsItem.getJumpH5Url().equals("UACardViewController")) {
                Intent intent = new Intent(activity, MyCardActivity.class);
                activity.startActivity(intent);
            }
            else if (statisticsItem.getJumpH5Url().equals("UAWageiewController")) {
                Intent intent = new Intent(activity, HRMyPayslipActivity.class);
                activity.startActivity(intent);
            }
            else if (statisticsItem.getJumpH5Url().equals("UAReportViewController")) {
                Intent intent = new Intent(activity, HRAnnuityReportActivity.class);
                activity.startActivity(intent);
            }
            else if (statisticsItem.getJumpH5Url().equals("UAMainEmployeeViewController")) {
                Intent intent = new Intent(activity, HRStaffInfoQueryActivity.class);
                activity.startActivity(intent);
            }
            else if (statisticsItem.getJumpH5Url().equals("UAMainDataViewController")) {
                Intent intent = new Intent(activity, HRPeopleAnalyzeActivity.class);
                activity.startActivity(intent);
            } else if (statisticsItem.getJumpH5Url().equals("MarketingController")) {
                Intent intent = new Intent(activity, ProjectFilingSearchActivity.class);
                activity.startActivity(intent);
            } else if (statisticsItem.getJumpH5Url().equals("ProjectController")) {
                // Reopens the statistics list screen with a fixed subjectId and this item's title
                // as the list title.
                Intent intent = new Intent();
                intent.setClass(activity, UAStatisticsListActivity.class);
                intent.putExtra("subjectId", "9");
                intent.putExtra("subjectTitle", Constants.VALID_STRING(statisticsItem.getStatTitle()));
                activity.startActivity(intent);
            }
        } else if (statisticsItem.getIsJumpH5() == 10) {
            Intent intent = new Intent(activity, WCWebViewNotitleActivity.class);
            intent.putExtra("webUrlString", statisticsItem.getJumpH5Url());
            intent.putExtra("webTitle", statisticsItem.getStatTitle());
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, WCWebViewActivity.class);
            intent.putExtra("webUrlString", statisticsItem.getJumpH5Url());
            intent.putExtra("webTitle", statisticsItem.getStatTitle());
            activity.startActivity(intent);
        }
    }

    /**
     * Handles a tap on slot index; the guard also covers a list that has shrunk since binding, so
     * an out-of-range index does nothing.
     */
    private void clickedDetailItemAtIndex(int index){
        if(statisticsItem == null || statisticsItem.getStatistics() == null || index < 0 || index >= statisticsItem.getStatistics().size()){
            return;
        }

        UAStatDetailItem item = statisticsItem.getStatistics().get(index);
        // Same priority as the whole-row handler: a valid statId opens the detail screen before
        // any jump is considered.
        if(Constants.CHECK_VALID_STRING(item.getStatId())) {
            Intent intent = new Intent(activity, UAStatisticsDetailActivity.class);
            intent.putExtra("statId", item.getStatId());
            intent.putExtra("statTitle", item.getStatTitle());
            activity.startActivity(intent);
            return;
        }

        // Unlike the whole-row handler, detail items have no native-screen or no-title cases: any
        // positive isJumpH5 with a valid URL opens the titled web view.
        if(item.getIsJumpH5() <= 0 || !Constants.CHECK_VALID_STRING(item.getJumpH5Url())) {
            return;
        }

        Intent intent = new Intent(activity, WCWebViewActivity.class);
        intent.putExtra("webUrlString", item.getJumpH5Url());
        intent.putExtra("webTitle", item.getStatTitle());
        activity.startActivity(intent);
    }
}
