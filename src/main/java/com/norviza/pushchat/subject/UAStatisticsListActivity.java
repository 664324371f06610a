/*
 * Shows a pull-to-refresh list of statistics for one subject, whose id and title come from the
 * intent extras. onCreate builds the index object, wires the widgets, then either forces a refresh
 * or restores the label and mode from what the index already holds. Pull-down, pull-up and
 * reaching the last row all funnel into loadDataFromNet, which posts the subject id and a page tag
 * as JSON. Its callback parses the reply into mIndex, notifies the adapter, updates the no-data
 * tip and resets which pull directions the list allows. isLoadingMore and mIndex.isFromNetSuccess
 * are the state shared between these triggers and the callback.
 */
package com.norviza.pushchat.subject;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.subject.data.UAStatisticsListIndex;
import com.norviza.pushchat.subject.view.UAStatisticsListAdapter;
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

public class UAStatisticsListActivity extends UABaseActivity implements View.OnClickListener {

    /**
     * Wraps the real ListView; its mode decides whether pull-up (load more) is offered at all.
     */
    private PullToRefreshListView mPullRefreshListView;

    /**
     * Holds the items, page tag, last update date and the two flags read by the request and the
     * callback; the adapter is built from its item list.
     */
    private UAStatisticsListIndex mIndex;

    private UAStatisticsListAdapter mAdapter;


    private FrameLayout frameLayoutNoDataTip;

    private TextView tvNoDataTip;

    /**
     * Stays null when the intent carries no extras, and is then sent as is in the request.
     */
    private String subjectId;

    private String subjectTitle;

    /**
     * Tip shows only for an empty list; its text depends on the last load, so an empty successful
     * page reads as no data and a failed load as a network error, while a failure with rows still
     * shown keeps the tip hidden.
     */
    private void refreshNoDataTip() {
        if (mIndex.getItems().size() == 0) {
            frameLayoutNoDataTip.setVisibility(View.VISIBLE);
            if (mIndex.isFromNetSuccess) {
                tvNoDataTip.setText(getResources().getString(R.string.listview_no_data_tip_text));
            } else {
                tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
            }
        } else {
            frameLayoutNoDataTip.setVisibility(View.GONE);
        }
    }

    private void doHttpPullDownToRefresh() {
        // Makes loadDataFromNet send page tag "0" so the first page is fetched again.
        mIndex.isForceRefreshFirstPage = true;

        loadDataFromNet();
    }

    /**
     * Guards against a second load-more while one is in flight, since both pull-up and the
     * last-item listener start one; both response paths clear it.
     */
    private boolean isLoadingMore = false;

    private void doHttpPullUpToGetMore() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        // Cleared so the index's own page tag is sent instead of "0".
        mIndex.isForceRefreshFirstPage = false;

        loadDataFromNet();
    }

    private void loadDataFromNet() {

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("subjectId", mIndex.subjectId);
        // Example: a pull-down sends subjectId plus pageTag "0"; a later load-more sends the tag
        // mIndex returns for the next page.
        parameters.put("pageTag", mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag());

        HttpUtils_cookie.client.postWeiJson("https://ms.statistics-host.example/busi/mobile/getDataStatistics",
                new Gson().toJson(parameters), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String t) {
                        // Cleared before parsing so every outcome, including a null body, allows
                        // the next load-more.
                        isLoadingMore = false;
                        if (t != null) {
                            try {
                                JSONObject jsonObject = JSONUtils.isValidate(UAStatisticsListActivity.this, t);
                                // Only a validated object with resultcode 0 and non-null
                                // resultdata counts as success; any other reply marks failure and
                                // leaves the items untouched.
                                if (jsonObject != null && !jsonObject.isNull("resultcode")
                                        && jsonObject.getInt("resultcode") == 0 && !jsonObject.isNull("resultdata")) {

                                    mIndex.isFromNetSuccess = true;
                                    mIndex.parseList(jsonObject.getJSONObject("resultdata"));
                                    // The parsed rows reach the screen only through this notify.
                                    mAdapter.notifyDataSetChanged();

                                    mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex
                                            .getLastUpdateDate()));
                                } else {
                                    mIndex.isFromNetSuccess = false;
                                }
                            } catch (JSONException e) {
                                mIndex.isFromNetSuccess = false;
                            } finally {
                                // Runs after success, a bad result code or a JSON error alike: the
                                // tip is recomputed, the spinner stops, and pull-up stays enabled
                                // (BOTH) only while hasMoreData, else only pull-down is allowed.
                                refreshNoDataTip();
                                mPullRefreshListView.onRefreshComplete();
                                mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
                                        : PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } else {
                            // A null body stops the spinner but leaves the list mode as it was.
                            mIndex.isFromNetSuccess = false;
                            refreshNoDataTip();
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Mirrors the failure path of onSusscess and also shows the server's
                        // message as a toast.
                        isLoadingMore = false;
                        mIndex.isFromNetSuccess = false;
                        UAApplication.showToast(message);
                        refreshNoDataTip();
                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
                                : PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                });
    }

    /**
     * Must run before getAllWidgets, because the adapter and the listeners read mIndex.
     */
    private void initialData() {
        mIndex = new UAStatisticsListIndex(subjectId);
    }

    private void getAllWidgets() {
        // Navi
        ImageButton imgBtnBack = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        imgBtnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.nav_title_title_text)).setText(Constants.VALID_STRING(subjectTitle));

        frameLayoutNoDataTip = (FrameLayout) findViewById(R.id.listview_no_data_framelayout);
        tvNoDataTip = (TextView) findViewById(R.id.listview_no_data_textview_tip);

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The header label shows the previous update time while the request runs.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex
                        .getLastUpdateDate()));
                doHttpPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex
                        .getLastUpdateDate()));
                doHttpPullUpToGetMore();
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads more only when the index reports further pages and no pull refresh is
                // running; isLoadingMore filters repeats while the request is pending.
                if (mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()) {
                    doHttpPullUpToGetMore();
                }
            }
        });

        // The adapter and context menu go on the inner ListView, not on the pull-to-refresh
        // wrapper.
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
        mAdapter = new UAStatisticsListAdapter(UAStatisticsListActivity.this, mIndex.getItems());
        actualListView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the feature request; the custom
        // title layout is set after the content.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.ua_activity_common_list_without_navi);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subjectId = bundle.getString("subjectId");
            subjectTitle = bundle.getString("subjectTitle");
        }

        initialData();

        getAllWidgets();

        // Refreshes when nothing was loaded yet, the list is empty, or the last update is at least
        // 50 * 3600 * 1000 = 180,000,000 ms (50 hours) old; the product fits in an int.
        if (mIndex.getLastUpdateDate() == null || mIndex.getItems().size() <= 0
                || (System.currentTimeMillis() - mIndex.getLastUpdateDate().getTime()) >= (50 * 3600 * 1000)) {
            mPullRefreshListView.forceRefreshing();
        } else {
            // Otherwise no request is made; only the label and the pull mode are restored from the
            // index.
            mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex
                    .getLastUpdateDate()));
            mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
                    : PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // A second tap in quick succession is ignored, so finish is not called twice.
        if(FastClickUtil.isFastDoubleClick()){
            return;
        }
        if (v.getId() == R.id.nav_title_imagebtn_back) {
            finish();
        } 

    }

    /**
     * Applies the same parsing and list updates as the anonymous callback in loadDataFromNet, but
     * does not touch isLoadingMore.
     */
    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String t) {
            if (t != null) {
                try {
                    JSONObject jsonObject = JSONUtils.isValidate(UAStatisticsListActivity.this, t);
                    if (jsonObject != null && !jsonObject.isNull("resultcode")
                            && jsonObject.getInt("resultcode") == 0 && !jsonObject.isNull("resultdata")) {

                        mIndex.isFromNetSuccess = true;
                        mIndex.parseList(jsonObject.getJSONObject("resultdata"));
                        mAdapter.notifyDataSetChanged();

                        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex
                                .getLastUpdateDate()));
                    } else {
                        mIndex.isFromNetSuccess = false;
                    }
                } catch (JSONException e) {
                    mIndex.isFromNetSuccess = false;
                } finally {
                    refreshNoDataTip();
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
                            : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                // As in the other callback, a null body leaves the pull mode unchanged.
                mIndex.isFromNetSuccess = false;
                refreshNoDataTip();
                mPullRefreshListView.onRefreshComplete();
            }
        }
    }

}
