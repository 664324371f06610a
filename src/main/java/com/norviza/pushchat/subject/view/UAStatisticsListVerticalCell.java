/*
 * Builds one vertical list cell that shows a statistics item's title and up to six key/value rows,
 * and opens a follow-up screen when the cell or one of its rows is tapped. loadUI inflates the
 * layout and caches the title view and the six row containers with their key and value text views,
 * in parallel arrays indexed 0 to 5. setStatisticsItem then stores the item and fills those cached
 * views, so loadUI has to run first or the views are still null. Taps on the whole cell and on
 * every row arrive at onClick, which maps the view id to the item itself or to the detail at the
 * same index. The chosen entry opens the detail activity when it has a statistics id, or a web
 * page when its jump flag and URL allow it.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.subject.UAStatisticsDetailActivity;
import com.norviza.pushchat.subject.model.UAStatDetailItem;
import com.norviza.pushchat.subject.model.UAStatisticsItem;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FastClickUtil;

/**
 * One instance is the single click listener for the main container and all six row containers of
 * the one view it inflated.
 */
public class UAStatisticsListVerticalCell implements View.OnClickListener {

    private LayoutInflater inflater;
    private Activity activity;

    /**
     * Null until setStatisticsItem is called; setContentData and both click handlers return early
     * while it is null.
     */
    private UAStatisticsItem statisticsItem;

    private TextView titleTV;
    /**
     * Index i in these three arrays names the same row, and i is also the position of that row's
     * detail in the item's statistics list; the layout has exactly six rows.
     */
    private LinearLayout[] singleLLs = new LinearLayout[6];
    private TextView[] singleKeyTVs = new TextView[6];
    private TextView[] singleValueTVs = new TextView[6];

    public UAStatisticsListVerticalCell(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
    }

    /**
     * Must be called after loadUI, because setContentData writes into the views that loadUI looks
     * up.
     */
    public void setStatisticsItem(UAStatisticsItem item){
        this.statisticsItem = item;
        setContentData();
    }

    public View loadUI(){
        // Inflated without a parent, so the root's layout parameters are not applied here; the
        // caller attaches the returned view.
        View currentView = this.inflater.inflate(R.layout.ua_statistics_listview_item_vertical, null);

        // main view
        LinearLayout mainView = (LinearLayout)currentView.findViewById(R.id.ua_statistics_listitem_vertical_ll_main);
        // The whole cell always takes taps; clickedStatisticsItem decides whether anything opens.
        mainView.setOnClickListener(this);

        // title view
        this.titleTV = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_title);

        // detail single views -> linear layout
        this.singleLLs[0] = (LinearLayout)currentView.findViewById(R.id.ua_statistics_listitem_vertical_ll_single1);
        this.singleLLs[1] = (LinearLayout)currentView.findViewById(R.id.ua_statistics_listitem_vertical_ll_single2);
        this.singleLLs[2] = (LinearLayout)currentView.findViewById(R.id.ua_statistics_listitem_vertical_ll_single3);
        this.singleLLs[3] = (LinearLayout)currentView.findViewById(R.id.ua_statistics_listitem_vertical_ll_single4);
        this.singleLLs[4] = (LinearLayout)currentView.findViewById(R.id.ua_statistics_listitem_vertical_ll_single5);
        this.singleLLs[5] = (LinearLayout)currentView.findViewById(R.id.ua_statistics_listitem_vertical_ll_single6);
        // Setting a listener makes each row clickable; setContentData later turns clickability off
        // per row from the detail's clickEnabled value.
        this.singleLLs[0].setOnClickListener(this);
        this.singleLLs[1].setOnClickListener(this);
        this.singleLLs[2].setOnClickListener(this);
        this.singleLLs[3].setOnClickListener(this);
        this.singleLLs[4].setOnClickListener(this);
        this.singleLLs[5].setOnClickListener(this);

        // single key views -> text view
        this.singleKeyTVs[0] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single1_key);
        this.singleKeyTVs[1] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single2_key);
        this.singleKeyTVs[2] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single3_key);
        this.singleKeyTVs[3] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single4_key);
        this.singleKeyTVs[4] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single5_key);
        this.singleKeyTVs[5] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single6_key);

        // single value views -> text view
        this.singleValueTVs[0] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single1_value);
        this.singleValueTVs[1] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single2_value);
        this.singleValueTVs[2] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single3_value);
        this.singleValueTVs[3] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single4_value);
        this.singleValueTVs[4] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single5_value);
        this.singleValueTVs[5] = (TextView)currentView.findViewById(R.id.ua_statistics_listitem_vertical_tv_single6_value);

        return currentView;
    }

    /**
     * Fills one row per detail and hides the rest: a list of 4 details fills rows 0 to 3 and sets
     * rows 4 and 5 to GONE, a null list hides all six, and details past the sixth are not shown.
     */
    private void setContentData(){
        if (this.statisticsItem == null) {
            return;
        }
        this.titleTV.setText(Constants.VALID_STRING(this.statisticsItem.getStatTitle()));

        for (int i = 0; i < 6; i++) {
            if (this.statisticsItem.getStatistics() != null && i < this.statisticsItem.getStatistics().size()) {
                this.singleLLs[i].setVisibility(View.VISIBLE);

                UAStatDetailItem detailItem;
                detailItem = this.statisticsItem.getStatistics().get(i);
                // can click
                this.singleLLs[i].setClickable(detailItem.getClickEnabled() > 0 ? true : false);
                this.singleKeyTVs[i].setText(Constants.VALID_STRING(detailItem.getStatTitle()));
                this.singleValueTVs[i].setText(Constants.VALID_STRING(detailItem.getStatValue()));
            } else {
                // GONE rather than INVISIBLE, so hidden rows take no space in the cell.
                this.singleLLs[i].setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Returns without action whenever FastClickUtil.isFastDoubleClick() reports true, so such
        // a tap opens nothing.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        // Row ids map to zero-based detail indexes: single1 is index 0 and single6 is index 5.
        switch (v.getId()) {
            case R.id.ua_statistics_listitem_vertical_ll_main:
                clickedStatisticsItem();
                break;

            case R.id.ua_statistics_listitem_vertical_ll_single1:
                clickedDetailItemAtIndex(0);
                break;
            case R.id.ua_statistics_listitem_vertical_ll_single2:
                clickedDetailItemAtIndex(1);
                break;
            case R.id.ua_statistics_listitem_vertical_ll_single3:
                clickedDetailItemAtIndex(2);
                break;
            case R.id.ua_statistics_listitem_vertical_ll_single4:
                clickedDetailItemAtIndex(3);
                break;
            case R.id.ua_statistics_listitem_vertical_ll_single5:
                clickedDetailItemAtIndex(4);
                break;
            case R.id.ua_statistics_listitem_vertical_ll_single6:
                clickedDetailItemAtIndex(5);
                break;
            default:
                break;
        }
    }

    /*
    * Clicked current item view => statistics item
    * */
    private void clickedStatisticsItem(){
        // Only a clickEnabled of exactly 0 blocks the tap here; any other value, negative
        // included, lets it through, unlike the rows, which need a value above 0.
        if (this.statisticsItem == null) {
            return;
        }
        // can not click
        if (this.statisticsItem.getClickEnabled() == 0) {
            return;
        }

        // stat Id has value
        if(Constants.CHECK_VALID_STRING(this.statisticsItem.getStatId())){
            Log.e("getStatTitle", this.statisticsItem.getStatTitle());
            // DetailActivity
            Intent intent = new Intent(this.activity, UAStatisticsDetailActivity.class);
            // When CHECK_VALID_STRING accepts the statId, the detail activity gets the id and
            // title under the keys statId and statTitle, and the web jump is not considered even
            // if a URL is set.
            intent.putExtra("statId", this.statisticsItem.getStatId());
            intent.putExtra("statTitle", this.statisticsItem.getStatTitle());
            this.activity.startActivity(intent);
        }else{
            // can jump to H5 page
            if (this.statisticsItem.getIsJumpH5() > 0 && Constants.CHECK_VALID_STRING(this.statisticsItem.getJumpH5Url())) {
                // WEB
                Intent intent = new Intent(this.activity, WCWebViewActivity.class);
                // Reached only when statId is rejected; the web activity opens only if isJumpH5 is
                // above 0 and the URL passes CHECK_VALID_STRING, otherwise the tap does nothing.
                intent.putExtra("webUrlString", this.statisticsItem.getJumpH5Url());
                intent.putExtra("webTitle", this.statisticsItem.getStatTitle());
                this.activity.startActivity(intent);
            }
        }
    }

    /*
     * Clicked current item child view => detail item
     * */
    private void clickedDetailItemAtIndex(int index){
        // A null item, a null list or an index outside the current list returns without action, so
        // the get below never reads past the end.
        if (this.statisticsItem == null || this.statisticsItem.getStatistics() == null || index < 0 || index >= this.statisticsItem.getStatistics().size()) {
            return;
        }

        // No clickEnabled check here; rows with clickEnabled of 0 or below were already made
        // non-clickable in setContentData.
        UAStatDetailItem detailItem = this.statisticsItem.getStatistics().get(index);

        // stat Id has value
        if(Constants.CHECK_VALID_STRING(detailItem.getStatId())){
            // DetailActivity
            Intent intent = new Intent(this.activity, UAStatisticsDetailActivity.class);
            // Same order as for the whole item: statId first, then the web page under the keys
            // webUrlString and webTitle.
            intent.putExtra("statId", detailItem.getStatId());
            intent.putExtra("statTitle", detailItem.getStatTitle());
            this.activity.startActivity(intent);
        }else{
            // can jump to H5 page
            if (detailItem.getIsJumpH5() > 0 && Constants.CHECK_VALID_STRING(detailItem.getJumpH5Url())) {
                // WEB
                Intent intent = new Intent(this.activity, WCWebViewActivity.class);
                intent.putExtra("webUrlString", detailItem.getJumpH5Url());
                intent.putExtra("webTitle", detailItem.getStatTitle());
                this.activity.startActivity(intent);
            }
        }
    }
}
