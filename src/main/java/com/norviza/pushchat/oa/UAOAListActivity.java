/*
 * Fragment that shows a paged, pull-to-refresh list of OA documents, fetched as JSON from one of
 * three endpoints chosen by kind, with an extra search mode when isSearch is "Y". Pull-downs, the
 * search button, the time presets and several broadcasts all call forceRefreshing, and the two
 * refresh listeners turn pulls into loadDataFromNet with a page tag of "0" or the index's next
 * tag. The results and the paging state both live in the shared UAOAListIndex, which the adapter
 * reads directly, so each callback updates the index first and then notifies the adapter and the
 * empty-state tip. kind and isSearch must be set before onCreate and onCreateView run, and the
 * receiver registered in onCreate is removed in onDestroy.
 */
package com.norviza.pushchat.oa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.bill.UAGlobalBillDetailBaseActivity;
import com.norviza.pushchat.marketing.CustomDatePickerMK;
import com.norviza.pushchat.marketing.DateFormatUtilsMK;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.oa.data.UAOAListIndex;
import com.norviza.pushchat.oa.model.UAOAListItem;
import com.norviza.pushchat.oa.view.UAOAListAdapter;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.GlobalUtils;
import com.norviza.pushchat.utils.TimeUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ClearEditText;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * OA公文列表界面
 *
 */
public class UAOAListActivity extends UABaseFragment implements OnClickListener {

    /**
     * Built in getAllWidgets over mIndex itself, so any change to the index shows only after
     * notifyDataSetChanged.
     */
    private UAOAListAdapter mAdapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Holds the loaded items, the next page tag, the last update date and the isFromNetSuccess
     * flag that the tip reads; created in onCreate from kind.
     */
    private UAOAListIndex mIndex;
    private FrameLayout frameLayoutNoDataTip;
    private TextView tvNoDataTip;
    private MyBroadcastReciver mBroadCastReciver;
    /**
     * Compared with "Y" in onCreateView, getAllWidgets and each load, so it must be non-null
     * before the view is built.
     */
    public String   isSearch;
    /**
     * 0, 1 and 2 pick the endpoint and SOAP method; 0 also turns on the adapter's waiting tips and
     * is the only kind that handles cache deletes.
     */
    public int kind;
    private ClearEditText filter_edit;
    private LinearLayout llTvShow,llShowTime;
    private TextView tvShowTime,tvStartTime,tvEndTime;
    /**
     * sTime and eTime are sent as startdate and enddate in search mode; getAllWidgets defaults
     * them to TimeUtils.getDateByDay(7) and today's yyyy-MM-dd.
     */
    private String sTime="";
    private String eTime="";

    private void doHttpPullDownToRefresh() {
        // With the flag set, loadDataFromNet sends pageTag "0", so a pull-down restarts from the
        // first page instead of continuing.
        mIndex.isForceRefreshFirstPage = true;
        loadDataFromNet();
    }


    /**
     * Set while a next-page request is in flight and cleared in both callbacks, so repeated
     * last-item events send only one page request at a time.
     */
    private boolean isLoadingMore = false;

    private void doHttpPullUpToGetMore() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        // Clearing the flag makes the request carry mIndex.getPageTag(), the tag the index kept
        // from the previous page.
        mIndex.isForceRefreshFirstPage = false;
        loadDataFromNet();
    }

    private void loadDataFromNet() {

        Map<String, String> map = new HashMap<>();
        // For example, a pull-down sends "0", while a pull-up sends whatever tag parseList stored
        // last.
        String pageTag = mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag();
        map.put("pageTag", pageTag);
        // The filter text is read when the request is built, so text typed earlier applies to
        // whichever refresh comes next.
        if (isSearch.equals("Y")){
            map.put("startdate", sTime);
            map.put("enddate", eTime);
            String toSearchPara = filter_edit.getText().toString();
            map.put("conditions", toSearchPara);

        }
        map.put("model", "document");
        String url = "";
        // 0 asks for documents waiting to be looked at, 1 for already looked and 2 for already
        // sent, matching the SOAP method names below.
        switch (kind){
            case 0:
                url ="https://mobile.oa-server.example/busi/getoalist/document/getWaitLookDocument";
                break;
            case 1:
                url ="https://mobile.oa-server.example/busi/getoalist/document/getAlreadyLookDocument";
                break;
            case 2:
                url ="https://mobile.oa-server.example/busi/getoalist/document/getAlreadySendDocument";
                break;
        }
        Gson gson =  new Gson();
        String requestData = gson.toJson(map);
        // The body is the map serialized by Gson as one flat JSON object of string fields, such as
        // pageTag and model.
        HttpUtils_cookie.client.postWeiJson(url,requestData,new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String response) {
                // Cleared before any parsing, so a failed or bad response still lets the next
                // pull-up go through.
                isLoadingMore = false;
                // A null response only marks failure, updates the tip and stops the spinner; the
                // adapter and the pull mode are left as they were.
                if (response == null)
                {
                    mIndex.isFromNetSuccess = false;
                    refreshNoDataTip();
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }

                try {
                    JSONObject result = JSONUtils.isValidate(getActivity(), response);

                    // Success needs a non-null result with resultcode 0 and a resultdata object;
                    // otherwise only the flag changes and the index keeps its earlier items.
                    if (result == null || result.isNull("resultcode") || result.getInt("resultcode") != 0 || result.isNull("resultdata")) {
                        mIndex.isFromNetSuccess = false;
                    } else {
                        mIndex.isFromNetSuccess = true;
                        // parseList takes in the page, and the pull label then shows the index's
                        // new last update date.
                        mIndex.parseList(result.getJSONObject("resultdata"));
                        mAdapter.notifyDataSetChanged();
                        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                    }
                } catch (JSONException e) {
                    mIndex.isFromNetSuccess = false;
                }

                // Runs on success and failure alike, so the tip switches between the empty-list
                // text and the network-error text.
                refreshDataShown();
                mPullRefreshListView.onRefreshComplete();
                // BOTH keeps pull-up enabled while the index reports more pages; PULL_FROM_START
                // turns pull-up off once the last page is in.
                mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);
            }

            @Override
            public void onError(String s) {
                isLoadingMore = false;
                // A network error marks the load as failed, so an empty list shows the error tip.
                mIndex.isFromNetSuccess = false;
                refreshDataShown();
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);
            }
        });


    }

    /**
     * 加载数据的方法
     */
    private void loadDataFromNetOld() {

        // SOAP form of the same request: the parameters go into a Bundle holding the login
        // details, and a method name replaces the URL.
        Bundle bundle = GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null);
        String pageTag = mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag();
        bundle.putString("pageTag", pageTag);
        if (isSearch.equals("Y")){
            bundle.putString("startdate", sTime);
            bundle.putString("enddate", eTime);
            String toSearchPara = filter_edit.getText().toString();
            bundle.putString("conditions", toSearchPara);

        }
        bundle.putString("model", "document");
        switch (kind){
            case 0:
                bundle.putString("method", "getWaitLookDocument");
                break;
            case 1:
                bundle.putString("method", "getAlreadyLookDocument");
                break;
            case 2:
                bundle.putString("method", "getAlreadySendDocument");
                break;
        }

        String soapMsg = UASoapHelper.getSoapMessage_ForFuzzyQuery(bundle);

        // With no mService, no request is sent and setCurrentConnService is called instead.
        if (mService != null) {

            mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IUAPPQuery",
                    soapMsg, new MCallBack());
        } else {
            setCurrentConnService();
        }
    }


    /**
     * Handles the SOAP reply with the same checks, index update and mode switch as the JSON
     * callback in loadDataFromNet.
     */
    private class MCallBack extends HttpAcceptCallBack {

        @Override
        public void onAcceptData(String response) {

            if (response == null)
            {
                mIndex.isFromNetSuccess = false;
                refreshNoDataTip();
                mPullRefreshListView.onRefreshComplete();
                return;
            }

            try {
                JSONObject result = JSONUtils.isValidate(getActivity(), response);

                if (result == null || result.isNull("resultcode") || result.getInt("resultcode") != 0 || result.isNull("resultdata")) {
                    mIndex.isFromNetSuccess = false;
                } else {
                    mIndex.isFromNetSuccess = true;
                    mIndex.parseList(result.getJSONObject("resultdata"));
                    mAdapter.notifyDataSetChanged();
                    mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                }
            } catch (JSONException e) {
                mIndex.isFromNetSuccess = false;
            }

            refreshDataShown();
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);
        }
    }


    //刷新列表展示
    private void refreshDataShown() {
        // The adapter is notified first, then the tip is updated from the same index state.
        mAdapter.notifyDataSetChanged();
        refreshNoDataTip();
    }


    /**
     * The tip shows only when the index is missing or holds no items; any exception is swallowed,
     * so the views keep their last state.
     */
    private void refreshNoDataTip() {
        try {
            if (mIndex == null || mIndex.getItems() == null || mIndex.getItems().size() == 0) {
                frameLayoutNoDataTip.setVisibility(View.VISIBLE);
                if (mIndex.isFromNetSuccess) {
                    tvNoDataTip.setText(getResources().getString(R.string.listview_no_data_tip_text));
                } else {
                    tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
                }
            } else {
                frameLayoutNoDataTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    private void whetherReloadDataFromNet() {

        // Reloads when nothing was loaded yet or the data is at least 600000 ms (ten minutes) old;
        // a load eleven minutes back gives 660000 and refreshes.
        if (mIndex.getLastUpdateDate() == null || mIndex.getItems().size() <= 0 || System.currentTimeMillis() - mIndex.getLastUpdateDate().getTime() >= 600000L) {
            mPullRefreshListView.forceRefreshing();
        } else {
            // Fresh data is kept, and only the label and the pull mode are restored from the
            // index.
            mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
            mPullRefreshListView.setMode(mIndex.hasMoreData() ? Mode.BOTH : Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mIndex must exist before onCreateView, because getAllWidgets hands it to the adapter and
        // the first refresh reads it.
        initialData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("kBroadcast_ApproveSuccess");
        filter.addAction("kBroadcast_Login_New_User");
        filter.addAction("kBroadcast_Logout_Current_User");
        filter.addAction("kBroadcast_DeleteCacheForBillid");
        mBroadCastReciver = new MyBroadcastReciver();
        // Registered on the host activity, so the matching unregister in onDestroy has to run
        // against the same activity.
        getActivity().registerReceiver(mBroadCastReciver, filter);
    }

    /**
     * 初始化数据
     */
    private void initialData() {
        // kind is read only here, so changing it after onCreate leaves the index built for the old
        // kind.
        mIndex = new UAOAListIndex(kind);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //加载布局
        View root = inflater.inflate(R.layout.ua_activity_common_list_without_navi, null, false);
        // The search layout replaces the plain one and must also hold the filter, date, button and
        // time-select views that getAllWidgets looks up.
        if (isSearch.equals("Y")){
            root  = inflater.inflate(R.layout.ua_activity_common_list_without_navi_search, null, false);
        }
        getAllWidgets(root);
        // Puts the list into its refreshing state as soon as the view is built.
        mPullRefreshListView.forceRefreshing();
        return root;
    }


    /**
     * 获取控件
     *
     * @param rootView
     */
    private void getAllWidgets(View rootView) {
        // The search widgets are wired only in search mode; in the plain layout filter_edit and
        // the date views stay null.
        if (isSearch.equals("Y")){
            filter_edit  = (ClearEditText)rootView.findViewById(R.id.filter_edit);
            Button btSearch = (Button)rootView.findViewById(R.id.btSearch);
            btSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A search reloads through the same refresh path, picking up the current
                    // filter text and the sTime and eTime dates.
                    mPullRefreshListView.forceRefreshing();
            }
            });

            filter_edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String s1 = s.toString().trim();
                    // Emptying the field reloads at once; typed text waits for the button or the
                    // next refresh.
                    if (s1.equals("")){
                        mPullRefreshListView.forceRefreshing();
                    }
                }
            });
            tvStartTime = (TextView)rootView.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView)rootView.findViewById(R.id.tvEndTime);
            Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
            int i = ca.get(Calendar.YEAR);
            String year = String.valueOf(i);
            // 设置时间
            tvStartTime.setText(TimeUtils.getDateByDay(7));
            // The start date and the label both come from getDateByDay(7), so the first search
            // uses the same default that the week preset sets.
            sTime = TimeUtils.getDateByDay(7);
            Date date = new Date();
        // The end date is today in yyyy-MM-dd, which is also the format showMonthPop passes to the
        // picker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sdf.format(date);
            tvEndTime.setText(nowTime);
            eTime = nowTime;
            tvStartTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start picker offers dates from 2000-01-01 up to now.
                    showMonthPop(tvStartTime,"2000-01-01");
                }
            });
            tvEndTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The end picker starts at the date shown as the start, so the end cannot be
                    // picked before it.
                    showMonthPop(tvEndTime,tvStartTime.getText().toString().trim());
                }
            });

            tvShowTime = (TextView)rootView.findViewById(R.id.tvShowTime);
            llTvShow = (LinearLayout)rootView.findViewById(R.id.llTvShow);
            llShowTime = (LinearLayout)rootView.findViewById(R.id.llShowTime);
            ImageView iVSelectTime = (ImageView)rootView.findViewById(R.id.iVSelectTime);
            llTvShow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelect();
                }
            });
            iVSelectTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelect();
                }
            });
        }
        frameLayoutNoDataTip = (FrameLayout) rootView.findViewById(R.id.listview_no_data_framelayout);
        tvNoDataTip = (TextView) rootView.findViewById(R.id.listview_no_data_textview_tip);

        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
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

        mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                            // Row positions are one ahead of the index, so
                                                            // position 1 opens item 0; positions outside the
                                                            // item range are ignored.
                                                            int realPosition = position - 1;
                                                            if (mIndex.getItems() == null) {
                                                                return;
                                                            }
                                                            if (realPosition >= 0 && realPosition < mIndex.getItems().size()) {

                                                                UAOAListItem item = mIndex.getItems().get(realPosition);

                                                                if (item != null) {
                                                                    Intent intent = new Intent(UAOAListActivity.this.getActivity(), UAGlobalBillDetailBaseActivity.class);
                                                                    intent.putExtra("headerType", 1);
                                                                    // VALID_STRING wraps the bill id and type code
                                                                    // before they go into the extras read by the detail
                                                                    // screen.
                                                                    intent.putExtra("billId", Constants.VALID_STRING(item.getBillid()));
                                                                    intent.putExtra("billTypeCode", Constants.VALID_STRING(item.getPk_billtypecode()));
                                                                    intent.putExtra("headerListItem", item);
                                                                    UAOAListActivity.this.getActivity().startActivity(intent);
                                                                }
                                                            }
                                                        }
                                                    }
        );

        mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last row loads the next page by itself, but only while the index
                // has more and no refresh is running.
                if (mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()) {
                    doHttpPullUpToGetMore();
                }
            }
        });


        // ContextMenu
        ListView mListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(mListView);

        mAdapter = new UAOAListAdapter(getActivity(), mIndex);
        // Waiting tips are shown only in the kind 0 list.
        mAdapter.showTheWaitingTips = kind==0 ? true : false;
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil flags as a fast repeat return here before any handling.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
    }


    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Approval success and a new login reload the list, and a logout clears the items
            // without a request.
            if (intent.getAction().equals("kBroadcast_ApproveSuccess")) {
                mPullRefreshListView.forceRefreshing();
            } else if (intent.getAction().equals("kBroadcast_Logout_Current_User")) {
                mIndex.clearCurrentItems();
                mAdapter.notifyDataSetChanged();
            } else if (intent.getAction().equals("kBroadcast_DeleteCacheForBillid") == false && intent.getAction().equals("kBroadcast_Login_New_User")) {
                mPullRefreshListView.forceRefreshing();
            } else if (intent.getAction().equals("kBroadcast_DeleteCacheForBillid")) {//从列表缓存中删除指定单据

                // Only the kind 0 list drops a cached bill by id; the other kinds leave this
                // broadcast alone.
                if (kind != 0) {
                    return;
                }

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String billidToDel = bundle.getString("refreshCache_toDelete_billid");
                    // The bill id comes from the refreshCache_toDelete_billid extra, and the
                    // adapter is notified even when no extras were sent.
                    mIndex.deleteItemWithBillid(billidToDel);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate before the fragment is destroyed.
        getActivity().unregisterReceiver(mBroadCastReciver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    private void showSelect(){
        // Menu of time presets; each preset sets only the start date and reloads, while eTime
        // keeps its earlier value.
        final PopupWindow popWindow = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_show_select, null);
        TextView tvMonth3 = (TextView)view.findViewById(R.id.tvYue3);
        TextView tvMonth6 = (TextView)view.findViewById(R.id.tvYue6);
        TextView tvZhou = (TextView)view.findViewById(R.id.tvZhou);
        TextView tvYueTime = (TextView)view.findViewById(R.id.tvYueTime);

        tvZhou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llTvShow.setVisibility(View.VISIBLE);
                llShowTime.setVisibility(View.INVISIBLE);
                // Week preset: the label row stays visible, the date row is hidden, and the start
                // is set from getDateByDay(7).
                tvShowTime.setText("近一周内");
                sTime = TimeUtils.getDateByDay(7);
                tvStartTime.setText(TimeUtils.getDateByDay(7));
                popWindow.dismiss();
                mPullRefreshListView.forceRefreshing();
            }
        });

        tvMonth3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llTvShow.setVisibility(View.VISIBLE);
                llShowTime.setVisibility(View.INVISIBLE);
                tvShowTime.setText("三个月内");
                // The three- and six-month presets work the same way with getDateByMonth(3) and
                // getDateByMonth(6).
                sTime = TimeUtils.getDateByMonth(3);
                tvStartTime.setText(TimeUtils.getDateByMonth(3));
                popWindow.dismiss();
                mPullRefreshListView.forceRefreshing();
            }
        });
        tvMonth6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llTvShow.setVisibility(View.VISIBLE);
                llShowTime.setVisibility(View.INVISIBLE);
                tvShowTime.setText("六个月内");
                sTime = TimeUtils.getDateByMonth(6);
                tvStartTime.setText(TimeUtils.getDateByMonth(6));
                popWindow.dismiss();
                mPullRefreshListView.forceRefreshing();
            }
        });
        tvYueTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom choice swaps the label row for the start and end date row and does
                // not reload; the user picks dates and then searches.
                llTvShow.setVisibility(View.GONE);
                llShowTime.setVisibility(View.VISIBLE);
                popWindow.dismiss();
            }
        });
        popWindow.setContentView(view);
        // The width is a fixed 700 pixels, not a dp value.
        popWindow.setWidth(700);
        popWindow.setBackgroundDrawable(new ColorDrawable(11111111));
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // The host window is dimmed to alpha 0.7 while the popup is open, and the dismiss listener
        // restores it to 1.
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        // showAsDropDown with a gravity argument exists from API 19, so on older versions the
        // popup is not shown.
        if (Build.VERSION.SDK_INT >= 19) {
            popWindow.showAsDropDown(tvShowTime, 1, 0, 0);
        }

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    private void showMonthPop(final TextView textView, String oldTime){
        // The picker spans from oldTime, parsed by str2Long, to the current moment.
        long beginTimestamp = DateFormatUtilsMK.str2Long(oldTime, false);
        Date date = new Date();
        long endTimestamp = date.getTime();
        CustomDatePickerMK customDatePicker = new CustomDatePickerMK(getActivity(), new CustomDatePickerMK.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The picked start date is checked against eTime, while a picked end date is taken
                // as is.
                if (textView==tvStartTime) {
                    String s1 = DateFormatUtilsMK.long2Str(timestamp, true);
                    String s2 = eTime;
                    int compare = TimeUtils.timeCompare(s1, s2);
                    // Only a timeCompare result of 2 or more accepts the start; anything lower
                    // shows a toast and leaves sTime and the label unchanged.
                    if (compare < 2) {
                        ToastUtil.showToast(getActivity(),"开始时间必须小于结束时间");
                    } else {
                        // sTime takes the long2Str(timestamp, true) form sent to the server, while
                        // the label shows the long2Str(timestamp, false) form.
                        sTime = DateFormatUtilsMK.long2Str(timestamp, true);
                        textView.setText(DateFormatUtilsMK.long2Str(timestamp, false));
                    }
                }else{
                    // The end date is saved without a check, because the end picker already starts
                    // at the shown start date.
                    eTime = DateFormatUtilsMK.long2Str(timestamp, true);
                    textView.setText(DateFormatUtilsMK.long2Str(timestamp, false));

                }
            }
        }, beginTimestamp, endTimestamp);
        customDatePicker.setCancelable(false);
        customDatePicker.setCanShowPreciseTime(false);
        customDatePicker.setScrollLoop(false);
        customDatePicker.setCanShowAnim(false);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sf.format(new Date());
        // The picker opens on today's date in the same yyyy-MM-dd format.
        customDatePicker.show(format);
    }
}
