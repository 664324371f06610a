/*
 * An Android screen that loads a paged detail list for one statistic ID through a JSON POST and
 * groups the returned rows by their first text column into company groups shown in a
 * pull-to-refresh list. Pulling down sends page tag "0" and rebuilds the groups; pulling up, or
 * reaching the last row while more data exists, sends the stored page tag and appends to the
 * existing groups. mIndex holds the paging state, the success flag and the last update time that
 * the callbacks read and write, and cList is the group list shared by the adapter and both click
 * handlers. onCreate must run initialData before getAllWidgets, which reads mIndex and creates
 * cList before any request is sent.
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
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.map.UADataInMapActivity;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.subject.adapter.HeldAssetsCompanyListAdapter;
import com.norviza.pushchat.subject.data.UAStatisticsDetailIndex;
import com.norviza.pushchat.subject.model.ATextBean;
import com.norviza.pushchat.subject.model.BTextBean;
import com.norviza.pushchat.subject.model.CTextBean;
import com.norviza.pushchat.subject.model.DTextBean;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//数据统计-TextColumns
public class UAStatisticsDetailNewActivity extends UABaseActivity implements View.OnClickListener {

    private PullToRefreshListView mPullRefreshListView;

    private Button naviBtnMap;
    private String statId; //统计指标ID
    private String statTitle; //统计指标名称
    /**
     * Paging state for this statistic: the page tag to send next, whether the last load succeeded
     * and whether the next load must restart at the first page.
     */
    private UAStatisticsDetailIndex mIndex;
    private HeldAssetsCompanyListAdapter mAdapter;
    /**
     * Grouped rows, one entry per distinct company name; the same list is handed to the adapter
     * and to the project list screen, and it is replaced with a new list on a forced first-page
     * load.
     */
    private List<CTextBean> cList;


    /**
     * Needs cList to be non-null, so it must run after getAllWidgets. An empty list shows the tip,
     * worded as "no data" after a successful load and as a network error otherwise; a non-empty
     * list hides it.
     */
    private void refreshNoDataTip() {
        if (cList.size() == 0) {
            frameLayoutNoDataTip.setVisibility(View.VISIBLE);
            if (mIndex.isFromNetSuccess) {
                tvNoDataTip.setText(this.getResources().getString(R.string.listview_no_data_tip_text));
            } else {
                tvNoDataTip.setText(this.getResources().getString(R.string.network_error_no_data_tip_text));
            }
        } else {
            frameLayoutNoDataTip.setVisibility(View.GONE);
        }
    }

    private void refreshWhetherShowMapButton() {
    }


    // Groups the rows by company name (first text column)
    private void setData(String data) {
        ATextBean.ResultdataBean resultdata = new Gson().fromJson(data, ATextBean.class).getResultdata();
        List<ATextBean.ResultdataBean.ListBean> list = resultdata.getList();
        // The server's page tag is stored here so the next pull-up request continues from it.
        mIndex.setPageTag(resultdata.getPageTag());
        Map<String, String> map = new HashMap<String, String>();
        if (mIndex.isForceRefreshFirstPage) {
            cList = new ArrayList<CTextBean>();
        }
        // Seeding the name set from the groups already held lets the rows of a later page join
        // groups built from earlier pages instead of creating duplicates.
        for (CTextBean c : cList) {
            map.put(c.getCompanyName(), "");
        }

        // Example on a first page whose rows start with "A", "B", "A": row 0 creates group A, row
        // 1 creates group B, and row 2 finds A in the set and is appended to it, giving two groups
        // with two and one entries.
        for (int i = 0; i < list.size(); i++) {
            if (map.containsKey(list.get(i).getTextColumns().get(0))) {
                // Because the name set keeps group names unique, this scan matches exactly one
                // group.
                for (int j = 0; j < cList.size(); j++) {
                    if ((cList.get(j).getCompanyName()).equals(list.get(i).getTextColumns().get(0))) {
                        BTextBean bTextBean = new BTextBean();
                        bTextBean.setCompayName((String) list.get(i).getTextColumns().get(0));
                        bTextBean.setAddress((String) list.get(i).getTextColumns().get(1));
                        bTextBean.setHouseProperty((String) list.get(i).getTextColumns().get(2));
                        bTextBean.setRealEstate((String) list.get(i).getTextColumns().get(3));
                        bTextBean.setFiles(new Gson().toJson(list.get(i).getTextColumns().get(4)));
                        bTextBean.setDetailUrl(list.get(i).getDetailUrl());
                        bTextBean.setStatId(list.get(i).getStatId());
                        cList.get(j).getBTextBeanList().add(bTextBean);
                    }
                }
            } else {
                map.put((String) list.get(i).getTextColumns().get(0), "");
                CTextBean cTextBean = new CTextBean();
                cTextBean.setCompanyName((String) list.get(i).getTextColumns().get(0));
                BTextBean bTextBean = new BTextBean();
                bTextBean.setCompayName((String) list.get(i).getTextColumns().get(0));
                bTextBean.setAddress((String) list.get(i).getTextColumns().get(1));
                bTextBean.setHouseProperty((String) list.get(i).getTextColumns().get(2));
                bTextBean.setRealEstate((String) list.get(i).getTextColumns().get(3));
                bTextBean.setFiles(new Gson().toJson(list.get(i).getTextColumns().get(4)));
                bTextBean.setDetailUrl(list.get(i).getDetailUrl());
                bTextBean.setStatId(list.get(i).getStatId());
                cTextBean.setBTextBeanList(new ArrayList<BTextBean>());
                cTextBean.getBTextBeanList().add(bTextBean);
                cList.add(cTextBean);
            }
        }
        // The adapter is given cList again because a forced refresh has replaced the list object
        // it was built with.
        mAdapter.updateDate(cList);
        Log.e("cList", new Gson().toJson(cList));

    }

    private void doHttpPullDownToRefresh() {
        mIndex.isForceRefreshFirstPage = true;// 必须强制更新第一页
        loadDataFromNet();
    }

    private void doHttpPullUpToGetMore() {
        mIndex.isForceRefreshFirstPage = false;
        loadDataFromNet();
    }

    /**
     * The request body carries the statistic ID and page tag "0" for a forced refresh, or the
     * stored page tag for a further page.
     */
    private void loadDataFromNet() {
        String url = "https://api.example/busi/mobile/getDataDetailList";

        Map<String, Object> map = new HashMap<>();
        map.put("statId", mIndex.statId);
        map.put("pageTag", mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag());
        HttpUtils_cookie.client.postWeiJson(url, new Gson().toJson(map), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                // A null result counts as a failed load: the error tip is shown and the refresh
                // spinner is stopped without changing the pull mode.
                if (result == null) {
                    mIndex.isFromNetSuccess = false;
                    refreshNoDataTip();
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                try {
                    JSONObject jo = JSONUtils.isValidate(UAStatisticsDetailNewActivity.this, result);
                    // Only a response with resultcode 0 and a non-null resultdata is parsed; any
                    // other response, or a JSON error, marks the load as failed.
                    if (jo != null && !jo.isNull("resultcode") && jo.getInt("resultcode") == 0
                            && !jo.isNull("resultdata")) {
                        setData(result);
                        // The flag is set after setData so that refreshNoDataTip in the finally
                        // block picks the "no data" wording for an empty but successful page.
                        mIndex.isFromNetSuccess = true;
                        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                    } else {
                        mIndex.isFromNetSuccess = false;
                    }
                } catch (JSONException e) {
                    mIndex.isFromNetSuccess = false;
                } finally {
                    refreshNoDataTip();
                    refreshWhetherShowMapButton();
                    mPullRefreshListView.onRefreshComplete();
                    // When no more data exists, the mode drops to pull-down only, which turns off
                    // pull-up loading.
                    mPullRefreshListView.setMode(mIndex.hasMoreData() == true ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String data) {
                UAApplication.showToast(data);
                mIndex.isFromNetSuccess = false;
                refreshNoDataTip();
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    private void initialData() {
        // statId may be null here when the screen was started without extras.
        mIndex = new UAStatisticsDetailIndex(statId);
    }

    private FrameLayout frameLayoutNoDataTip;
    private TextView tvNoDataTip;

    private void getAllWidgets() {
        // 返回
        ImageButton imageBtnBack = (ImageButton) this.findViewById(R.id.nav_title_imagebtn_back);
        imageBtnBack.setOnClickListener(this);
        // init title
        TextView tv = (TextView) this.findViewById(R.id.nav_title_title_text);
        tv.setText(Constants.VALID_STRING(statTitle));
        Button button = (Button) this.findViewById(R.id.nav_title_btn_right);
        button.setVisibility(View.VISIBLE);
        // The right title button opens the project list with every group; index -1 is the value
        // passed in that case.
        button.setText("全部");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UAStatisticsDetailNewActivity.this, HeldAssetsProjectListActivity.class);
                DTextBean dTextBean = new DTextBean();
                dTextBean.setcList(cList);
                intent.putExtra("dTextBean", dTextBean);
                intent.putExtra("index", -1);
                startActivity(intent);
            }
        });

        frameLayoutNoDataTip = (FrameLayout) this.findViewById(R.id.listview_no_data_framelayout);
        tvNoDataTip = (TextView) this.findViewById(R.id.listview_no_data_textview_tip);

        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
        // Both directions update the "last updated" label before the request; down restarts at the
        // first page and up asks for the next page.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                doHttpPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                doHttpPullUpToGetMore();
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UAStatisticsDetailNewActivity.this, HeldAssetsProjectListActivity.class);
                DTextBean dTextBean = new DTextBean();
                dTextBean.setcList(cList);
                intent.putExtra("dTextBean", dTextBean);
                // The list position is one ahead of the cList index because the refreshable list
                // shows a header row before the first group, so position - 1 selects the tapped
                // group.
                intent.putExtra("index", position - 1);
                startActivity(intent);
            }
        });


        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the next page automatically when the last row comes into view, but only
                // while the index reports more data.
                if (mIndex.hasMoreData()) {
                    doHttpPullUpToGetMore();
                }
            }
        });

        // 设置网络数据内容
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
        Log.e("columnNames", new Gson().toJson(mIndex.columnNames));
        // The group list is created before the adapter so that refreshNoDataTip and setData never
        // see it as null.
        cList = new ArrayList<CTextBean>();
        mAdapter = new HeldAssetsCompanyListAdapter(this, cList);
        actualListView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom title feature to be requested before setContentView, and the
        // title layout to be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ua_activity_common_list_new_without_navi);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.nav_title_common);

        // Get the message from the intent
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            statId = bundle.getString("statId");
            statTitle = bundle.getString("statTitle");
        }

        initialData();
        getAllWidgets();
        // 请求网络数据
        mPullRefreshListView.forceRefreshing();

        // Cached items count as fresh if they were updated less than 180000000 ms (50 hours) ago;
        // in that case the label and pull mode are restored instead of forcing a second refresh.
        if (mIndex.getLastUpdateDate() != null && mIndex.getItems().size() > 0
                && System.currentTimeMillis() - mIndex.getLastUpdateDate().getTime() < 180000000L) {
            mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
            mPullRefreshListView.setMode(mIndex.hasMoreData() == true ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            refreshWhetherShowMapButton();
        } else {
            mPullRefreshListView.forceRefreshing();
        }

    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped before any action runs.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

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
     * Opens the map screen for the same statistic, passing its ID and title on.
     */
    private void clickedBtnNaviRightShowMap() {
        Intent intent = new Intent();
        intent.setClass(this, UADataInMapActivity.class);
        intent.putExtra("statId", statId);
        intent.putExtra("statTitle", statTitle);
        startActivity(intent);
    }

    /**
     * Handles a response the same way as the inline callback in loadDataFromNet, except that on
     * success it does not set the success flag or refresh the no-data tip.
     */
    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String data) {
            if (data == null) {
                mIndex.isFromNetSuccess = false;
                refreshNoDataTip();
                mPullRefreshListView.onRefreshComplete();
                return;
            }

            try {
                // A response is parsed only when it validates with resultcode 0 and a non-null
                // resultdata; otherwise the load is marked as failed.
                JSONObject jo = JSONUtils.isValidate(UAStatisticsDetailNewActivity.this, data);
                if (jo != null && !jo.isNull("resultcode") && jo.getInt("resultcode") == 0
                        && !jo.isNull("resultdata")) {
                    setData(data);
                    mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                } else {
                    mIndex.isFromNetSuccess = false;
                }
            } catch (JSONException e) {
                mIndex.isFromNetSuccess = false;
            } finally {
                refreshWhetherShowMapButton();
                mPullRefreshListView.onRefreshComplete();
                // As in loadDataFromNet, pull-up stays enabled only while the index reports more
                // data.
                mPullRefreshListView.setMode(mIndex.hasMoreData() == true ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

    }


}
