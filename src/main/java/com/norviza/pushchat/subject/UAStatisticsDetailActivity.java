/*
 * Shows a paged list of detail rows for one statistic, identified by the statId and statTitle
 * extras, and opens a row's detail URL in a web view. onCreate builds the index that holds all
 * list state. It then wires the widgets and either reuses that index's data or forces a refresh.
 * Pull-down, pull-up and reaching the last row all go through loadDataFromNet, which posts statId
 * plus a page tag and lets the index parse the reply. After each reply the adapter, the empty-list
 * tip, the map button and the pull mode are brought back in line with the index.
 */
package com.norviza.pushchat.subject;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.map.UADataInMapActivity;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.subject.data.UAStatisticsDetailIndex;
import com.norviza.pushchat.subject.model.UADataDetailItem;
import com.norviza.pushchat.subject.view.UAStatisticsDetailAdapter;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UAStatisticsDetailActivity extends UABaseActivity implements View.OnClickListener
{

    /**
     * Pull-to-refresh wrapper around the ListView; its mode is switched between both directions
     * and start-only depending on whether the index reports more pages.
     */
    private PullToRefreshListView mPullRefreshListView;
    private UAStatisticsDetailAdapter mAdapter;
    /**
     * Single source of list state, shared by the adapter, the listeners and the network callback;
     * created in initialData before any widget uses it.
     */
    private UAStatisticsDetailIndex mIndex;
    private Button naviBtnMap;

    /**
     * Container shown instead of the list when the index holds no items.
     */
    private FrameLayout frameLayoutNoDataTip;
    private TextView tvNoDataTip;

    private String statId;
    private String statTitle;
    /**
     * Only acts when the list is empty, and picks the message from isFromNetSuccess: an empty but
     * successful reply gets the no-data text, while an empty list after a failed or rejected
     * request gets the network-error text.
     */
    private void refreshNoDataTip()
    {
        if(mIndex.getItems().size() == 0) {
            frameLayoutNoDataTip.setVisibility(View.VISIBLE);

            if(mIndex.isFromNetSuccess) {
                tvNoDataTip.setText(getResources().getString(R.string.listview_no_data_tip_text));
            }else {
                tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
            }
        } else
            frameLayoutNoDataTip.setVisibility(View.GONE);
    }

    /**
     * Visibility follows the index's hasMapData flag, so the map button stays hidden (as set in
     * getAllWidgets) until a parsed reply says map data exists.
     */
    private void refreshWhetherShowMapButton()
    {
        if(mIndex.hasMapData == true)
            naviBtnMap.setVisibility(View.VISIBLE);
        else
            naviBtnMap.setVisibility(View.GONE);
    }

    /**
     * Setting the flag before loading makes loadDataFromNet send page tag "0", restarting from the
     * first page.
     */
    private void doHttpPullDownToRefresh()
    {
        mIndex.isForceRefreshFirstPage = true;
        loadDataFromNet();
    }

    /**
     * Clearing the flag makes the request carry the index's own page tag, so the next page is
     * fetched after the rows already loaded.
     */
    private void doHttpPullUpToGetMore()
    {
        mIndex.isForceRefreshFirstPage = false;
        loadDataFromNet();
    }

    private class MCallBack extends HttpAcceptCallBack
    {

        @Override
        public void onAcceptData(String data) {
            if (data == null) {
                mIndex.isFromNetSuccess = false;
                refreshNoDataTip();
                mPullRefreshListView.onRefreshComplete();
                return;
            }
            try {
                JSONObject object = JSONUtils.isValidate(UAStatisticsDetailActivity.this, data);
                if (object != null && !object.isNull("resultcode")
                        && object.getInt("resultcode") == 0
                        && !object.isNull("resultdata")) {
                    mIndex.isFromNetSuccess = true;
                    mIndex.parseList(object.getJSONObject("resultdata"));
                    mAdapter.notifyDataSetChanged();
                    mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                            DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                } else {
                    mIndex.isFromNetSuccess = false;
                }
            } catch (JSONException e) {
                mIndex.isFromNetSuccess = false;
            } finally {
                refreshWhetherShowMapButton();
                refreshNoDataTip();
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setMode(mIndex.hasMoreData() ?
                        PullToRefreshBase.Mode.BOTH
                        : PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    private void loadDataFromNet()
    {
        // Body is the JSON form of this map, e.g. {"statId":"42","pageTag":"0"} for a refresh of
        // statistic 42.
        Map<String, String> params = new HashMap<>();
        params.put("statId", mIndex.statId);
        params.put("pageTag", mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag());
        HttpUtils_cookie.client.postWeiJson("https://ms.company.example/busi/mobile/getDataDetailList", new Gson().toJson(params),
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        // A null body counts as a failure: only the tip and the refresh spinner
                        // are reset, leaving the pull mode and map button as they were.
                        if (data == null) {
                            mIndex.isFromNetSuccess = false;
                            refreshNoDataTip();
                            mPullRefreshListView.onRefreshComplete();
                            return;
                        }
                        try {
                            JSONObject object = JSONUtils.isValidate(UAStatisticsDetailActivity.this, data);
                            // Data is accepted only when the validated object has a resultcode of
                            // exactly 0 and a non-null resultdata; any other reply, or a
                            // JSONException while reading it, marks the load as failed without
                            // touching the list.
                            if (object != null && !object.isNull("resultcode")
                                    && object.getInt("resultcode") == 0
                                    && !object.isNull("resultdata")) {
                                mIndex.isFromNetSuccess = true;
                                // The index merges or replaces its items from resultdata, so the
                                // adapter must be told afterwards to redraw.
                                mIndex.parseList(object.getJSONObject("resultdata"));
                                mAdapter.notifyDataSetChanged();
                                mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                        DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                            } else {
                                mIndex.isFromNetSuccess = false;
                            }
                        } catch (JSONException e) {
                            mIndex.isFromNetSuccess = false;
                        } finally {
                            // Runs on success, rejection and parse failure alike, so the spinner
                            // always stops and the pull mode is recomputed: BOTH while more pages
                            // exist, PULL_FROM_START once the last page is reached, which turns
                            // off pull-up loading.
                            refreshWhetherShowMapButton();
                            refreshNoDataTip();
                            mPullRefreshListView.onRefreshComplete();
                            mPullRefreshListView.setMode(mIndex.hasMoreData() ?
                                    PullToRefreshBase.Mode.BOTH
                                    : PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On transport errors the message is shown as a toast and the list keeps
                        // whatever rows it already had.
                        UAApplication.showToast(error);
                        mIndex.isFromNetSuccess = false;
                        refreshNoDataTip();
                        mPullRefreshListView.onRefreshComplete();
                    }
                });

    }

    private void initialData()
    {
        // Must run before getAllWidgets, because the adapter and every listener read mIndex.
        mIndex = new UAStatisticsDetailIndex(statId);
    }

    private void getAllWidgets()
    {
        // nav title
        ImageButton btnBack = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.nav_title_title_text);
        // VALID_STRING wraps the title because statTitle stays null when the activity is started
        // without extras.
        tvTitle.setText(Constants.VALID_STRING(statTitle));

        naviBtnMap = (Button) findViewById(R.id.nav_title_btn_right);
        naviBtnMap.setText("地图");
        naviBtnMap.setOnClickListener(this);
        // Hidden at first; refreshWhetherShowMapButton reveals it once the index reports map data.
        naviBtnMap.setVisibility(View.GONE);
        // no data tip
        frameLayoutNoDataTip = (FrameLayout) findViewById(R.id.listview_no_data_framelayout);
        tvNoDataTip = (TextView) findViewById(R.id.listview_no_data_textview_tip);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label is set from the previous update time before the request, so the pull
                // header shows when the data was last loaded.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                doHttpPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                doHttpPullUpToGetMore();
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked positions are shifted down by two to index the item list, e.g. position
                // 2 maps to item 0; positions 0 and 1, and any beyond the list, are ignored by the
                // bounds check.
                int realPosition = position - 2;
                if(mIndex.getItems() != null && realPosition >= 0 && realPosition < mIndex.getItems().size())
                {
                    UADataDetailItem item = mIndex.getItems().get(realPosition);
                    // Rows with an invalid detail URL do nothing when clicked.
                    if(Constants.CHECK_VALID_STRING(item.getDetailUrl()))
                    {
                        Log.e("caa", "onItemClick: " + item.getDetailUrl());
                        Intent intent = new Intent(UAStatisticsDetailActivity.this, WCWebViewActivity.class);
                        intent.putExtra("webUrlString", item.getDetailUrl());
                        intent.putExtra("webTitle", "数据详情");
                        startActivity(intent);
                    }
                }
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Loading more as the last row becomes visible is gated by hasMoreData, so
                // scrolling to the end of the final page sends no request.
                if(mIndex.hasMoreData())
                    doHttpPullUpToGetMore();
            }
        });
        ListView lv = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(lv);

        // The adapter shares mIndex, so the network callback only needs to call
        // notifyDataSetChanged after parsing.
        mAdapter = new UAStatisticsDetailAdapter(this, mIndex);
        Log.e("columnNames", new Gson().toJson(mIndex.columnNames));
        lv.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView, and the title layout
        // set after it, for the Window calls to take effect.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ua_activity_common_list_without_navi);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

        Bundle data = getIntent().getExtras();
        // Without extras, statId and statTitle stay null and the index is built with a null id.
        if (data != null )
        {
            statId = data.getString("statId");
            statTitle = data.getString("statTitle");
        }

        initialData();
        getAllWidgets();

        // Existing data is reused only if the index has a last update date, at least one item, and
        // that update is under 180,000,000 ms old, which is 50 hours. In that case the label, pull
        // mode and map button are restored without a request. Otherwise a refresh is forced.
        if (mIndex.getLastUpdateDate() != null
                && mIndex.getItems().size() > 0
                && (System.currentTimeMillis() - mIndex
                .getLastUpdateDate().getTime()) < 180000000L) {
            mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    DateUtil.getDateStr(mIndex.getLastUpdateDate()));

            mPullRefreshListView.setMode(mIndex.hasMoreData() ?
                    PullToRefreshBase.Mode.BOTH
                    : PullToRefreshBase.Mode.PULL_FROM_START);

            refreshWhetherShowMapButton();
        } else {
            mPullRefreshListView.forceRefreshing();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so the back and map buttons cannot fire twice in quick
        // succession.
        if (FastClickUtil.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;

            case R.id.nav_title_btn_right:
                clickedBtnNaviRightShowMap();
                break;

            default:
                break;
        }
    }

    /**
     * The map screen receives the same statId and statTitle extras this activity was started with,
     * not data from the index.
     */
    private void clickedBtnNaviRightShowMap()
    {
        Intent intent = new Intent();
        intent.setClass(UAStatisticsDetailActivity.this, UADataInMapActivity.class);
        intent.putExtra("statId", statId);
        intent.putExtra("statTitle", statTitle);
        startActivity(intent);
    }


}
