/*
 * Shows one of four paged lists of meeting summaries, chosen by kind, in a pull-to-refresh list.
 * When isSearch is "Y", it adds a keyword box and a date-range bar. The host must set isSearch and
 * kind before onCreate, because onCreate builds the UAMeetingsSummaryListIndex from kind and
 * onCreateView picks the layout from isSearch. Pulls, end-of-list scrolls, the search button, the
 * date presets and broadcasts all lead into loadDataFromNet. The reply is parsed into mIndex,
 * which the adapter reads, and the empty-list tip and the pull mode are then updated from the same
 * state. sTime, eTime and the filter text are the shared search state sent with each request.
 */
package com.norviza.pushchat.meetings;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.norviza.pushchat.meetings.data.UAMeetingsSummaryListIndex;
import com.norviza.pushchat.meetings.model.UAMeetingsListItem;
import com.norviza.pushchat.meetings.view.UAMeetingsSummaryListAdapter;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.GlobalUtils;
import com.norviza.pushchat.utils.TimeUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ClearEditText;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener, but its onClick only filters fast repeat clicks and handles no
 * view ids.
 */
public class UAMeetingsSummaryListActivity extends UABaseFragment implements View.OnClickListener {

    /**
     * Holds the loaded items, the paging tag, the last update time and the network-success flag.
     * The adapter is built on this same object, so a callback changes mIndex and then calls
     * notifyDataSetChanged to make new rows appear.
     */
    private UAMeetingsSummaryListIndex mIndex;
    private UAMeetingsSummaryListAdapter mAdapter;
    private FrameLayout frameLayoutNoDataTip;
    private TextView tvNoDataTip;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Assigned only in search mode, as are the date fields below; the other code reads them only
     * after checking isSearch.
     */
    private ClearEditText filter_edit;
    private MyBroadcastReciver mBroadCastReciver;
    /**
     * Only the exact string "Y" turns on search mode. It is read in onCreateView, getAllWidgets
     * and on each request, so it must be set before the view is created.
     */
    public String isSearch;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * These are sent as startdate and enddate in search mode. They start from
     * TimeUtils.getDateByDay(7) and today's yyyy-MM-dd date, then change through the presets and
     * the date pickers.
     */
    private String sTime = "";
    private String eTime = "";
    private TextView tvShowTime;
    private LinearLayout llTvShow;
    private LinearLayout llShowTime;
    public int kind; //0，待收会议纪要；1，已收会议纪要；2，已发会议纪要；3，需批阅
    /**
     * True from the moment a JSON request is posted until either callback runs. The last-item
     * listener checks it, so scrolling to the end cannot start a second page request while one is
     * in flight.
     */
    private boolean mIsLoading = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated with a null parent and attachToRoot false. The search layout replaces it when
        // isSearch is "Y", so both layouts must contain the list and no-data views that
        // getAllWidgets looks up.
        View rootView = inflater.inflate(R.layout.ua_activity_common_list_without_navi, null, false);
        if(isSearch.equals("Y")){
            rootView = inflater.inflate(R.layout.ua_activity_common_list_without_navi_search, null, false);
        }
        getAllWidgets(rootView);
        // Starts loading as soon as the widgets exist, so the list is requested again each time
        // the view is recreated.
        mPullRefreshListView.forceRefreshing();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mIndex must exist before getAllWidgets builds the adapter on it. Creating it here,
        // before onCreateView runs, keeps that order.
        initialData();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("kBroadcast_ApproveSuccess");
        mIntentFilter.addAction("kBroadcast_Login_New_User");
        mIntentFilter.addAction("kBroadcast_Logout_Current_User");
        mIntentFilter.addAction("kBroadcast_DeleteCacheForBillid");
        mBroadCastReciver = new MyBroadcastReciver();
        // Registered on the host activity here and unregistered in onDestroy. The fragment
        // therefore reacts to these four actions for its whole lifetime, not only while it is
        // visible.
        getActivity().registerReceiver(mBroadCastReciver, mIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the same activity that registered the receiver removes
        // it.
        getActivity().unregisterReceiver(mBroadCastReciver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /** 刷新页面数据显示 **/
    private void refreshDataShown(){
        // The adapter re-reads mIndex, then the no-data tip is set from the same state.
        mAdapter.notifyDataSetChanged();
        refreshNoDataTip();
    }

    private void refreshNoDataTip(){
        try {
            // The tip shows whenever there are no items. Its text depends on isFromNetSuccess: an
            // empty but successful reply reads as "no data", while a failed one reads as a network
            // error. Any exception here is caught and the tip keeps its previous state.
            if(mIndex == null ||  mIndex.getItems() == null || mIndex.getItems().size() == 0){
                frameLayoutNoDataTip.setVisibility(View.VISIBLE);
                if(mIndex.isFromNetSuccess){
                    tvNoDataTip.setText(getResources().getString(R.string.listview_no_data_tip_text));
                }else{
                    tvNoDataTip.setText(getResources().getString(R.string.network_error_no_data_tip_text));
                }
            }else{
                frameLayoutNoDataTip.setVisibility(View.GONE);
            }
        }catch (Exception e){}
    }


    /** 下拉刷新 **/
    private void doHttpPullDownToRefresh(){
        //刷新第一页
        mIndex.isForceRefreshFirstPage = true;
        // With this flag set, loadDataFromNet sends pageTag "0", which asks for the first page
        // again instead of the next one.
        loadDataFromNet();
    }


    /** 上拉加载更多 **/
    private void doHttpPullUpToGetMore(){
        // With the flag cleared, the request carries mIndex.getPageTag(), so the reply continues
        // after the last page loaded.
        mIndex.isForceRefreshFirstPage = false;
        loadDataFromNet();
    }

    /** 从网络获取数据 **/
    private void loadDataFromNet(){
        // The JSON body always holds pageTag and model, and adds startdate, enddate and conditions
        // in search mode.
        Map<String,Object> map=new HashMap<String,Object>();
        // Example: a pull-down sets isForceRefreshFirstPage, so pageTag is "0". A pull-up or
        // last-item scroll sends whatever tag mIndex kept from the previous reply.
        map.put("pageTag",mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag());
        map.put("model","meeting");
        String urlId="";
        // kind picks the endpoint path, case by case in the order given on the kind field.
        switch (kind){
            case 0:
                urlId = "https://ms.corp.example/busi/getoalist/meeting/getWaitReceiveMeetingSummary";
                break;
            case 1:
                urlId = "https://ms.corp.example/busi/getoalist/meeting/getAlreadyReceiveMeetingSummary";
                break;
            case 2:
                urlId = "https://ms.corp.example/busi/getoalist/meeting/getAlreadySendMeetingSummary";
                break;
            case 3:
                urlId = "https://ms.corp.example/busi/getoalist/meeting/getSuperviseInfos";
                break;
            default:
                break;
        }

        if(isSearch.equals("Y")){
            map.put("startdate",sTime);
            map.put("enddate",eTime);
            // The filter text is sent untrimmed. An empty box still sends the two dates, so the
            // date range alone filters the list.
            map.put("conditions", filter_edit.getText().toString());
        }
        Gson gson=new Gson();
        String str = gson.toJson(map);
        // Set just before posting so that the last-item listener skips any further page load until
        // a callback clears it.
        mIsLoading = true;
        HttpUtils_cookie.client.postWeiJson(urlId, str, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String resultString) {
                // Cleared first on every path, so a later scroll to the end can load again.
                mIsLoading = false;
                // A null body counts as a network failure. The items stay as they were, and this
                // branch returns without changing the pull mode.
                if (resultString == null){
                    mIndex.isFromNetSuccess = false;
                    refreshNoDataTip();
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }

                try{
                    JSONObject json = JSONUtils.isValidate(getActivity(), resultString);
                    // JSONUtils.isValidate may return null. A null result, a missing or non-zero
                    // resultcode, or a missing resultdata all mark the load as failed and leave
                    // the items unparsed. Only resultcode 0 together with a resultdata object is
                    // fed to parseList.
                    if(json != null && !json.isNull("resultcode") && json.getInt("resultcode") == 0 && !json.isNull("resultdata")){
                        mIndex.isFromNetSuccess = true;
                        JSONObject resultObj = json.getJSONObject("resultdata");
                        mIndex.parseList(resultObj);
                        mAdapter.notifyDataSetChanged();
                        // The pull header label is set to the time mIndex records as its last
                        // update.
                        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                    }else{
                        mIndex.isFromNetSuccess = false;
                    }
                }catch (JSONException e){
                    mIndex.isFromNetSuccess = false;
                }
                // Runs after both success and failure, so the tip always matches the latest
                // outcome.
                refreshDataShown();
                mPullRefreshListView.onRefreshComplete();
                // Pull-up stays available only while mIndex reports more pages; otherwise only
                // pull-down to refresh remains.
                mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onError(String msg) {
                // A failed request marks isFromNetSuccess false, so the tip reports the network
                // error.
                mIsLoading = false;
                mIndex.isFromNetSuccess = false;
                refreshDataShown();
                mPullRefreshListView.onRefreshComplete();
                // Uses the same mode rule as the success path, so a failure keeps pull-up
                // available if earlier pages reported more data.
                mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }
    /** 从网络获取数据 **/
    private void loadDataFromNetOld(){
        // Builds the same request as a SOAP message. The Bundle comes from GlobalUtils, and a
        // method name takes the place of the URL switch.
        Bundle bodyParamItems_ = GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null);
        bodyParamItems_.putString("pageTag", mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag());
        bodyParamItems_.putString("model","meeting");
        switch (kind){
            case 0:
                bodyParamItems_.putString("method","getWaitReceiveMeetingSummary");
                break;
            case 1:
                bodyParamItems_.putString("method","getAlreadyReceiveMeetingSummary");
                break;
            case 2:
                bodyParamItems_.putString("method","getAlreadySendMeetingSummary");
                break;
            case 3:
                bodyParamItems_.putString("method","getSuperviseInfos");
                break;
            default:
                break;
        }

        if(isSearch.equals("Y")){
            bodyParamItems_.putString("startdate",sTime);
            bodyParamItems_.putString("enddate",eTime);
            bodyParamItems_.putString("conditions", filter_edit.getText().toString());
        }
        String soapStr = UASoapHelper.getSoapMessage_ForFuzzyQuery(bodyParamItems_);
        // When mService, inherited from UABaseFragment, is null, no request is sent and
        // setCurrentConnService is called instead, so that call brings no list update.
        if(mService != null){
            mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IUAPPQuery", soapStr, new MCallBack());
        }else{
            setCurrentConnService();
        }
    }


    /**
     * 执行刷新之前检查距上次刷新是否超过5分钟，
     * 未超过5分钟则直接更新数据，否则强制刷新
     */
    private void whetherReloadDataFromNet(){
        // Example: items loaded at 10:00 and checked at 10:03 give 180000 ms, which is below
        // 300000, so only the label and mode are refreshed. At 10:05 or later, or with no items or
        // no update date, a full refresh is forced.
        if(mIndex.getLastUpdateDate() == null || mIndex.getItems().size() <= 0 || System.currentTimeMillis() - mIndex.getLastUpdateDate().getTime() >= 5*60*1000){
            mPullRefreshListView.forceRefreshing();
        }else{
            //如果未超过5分钟则直接更新页面数据
            mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
            mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }


    /** 数据初始化 **/
    private void initialData(){
        // kind is read into the index only here, so a later change to kind alters the endpoint
        // used but not this index.
        mIndex = new UAMeetingsSummaryListIndex(kind);
    }

    /**
     * 初始化所有的控件和响应事件
     */
    private void getAllWidgets(View rootView){
        if(isSearch.equals("Y")){
            filter_edit = (ClearEditText)rootView.findViewById(R.id.filter_edit);
            Button btSearch = (Button)rootView.findViewById(R.id.btSearch);
            btSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads using the current filter text and the current sTime and eTime.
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
                    // Emptying the box, or leaving only spaces, reloads at once. The untrimmed
                    // text is still what gets sent as conditions.
                    if (s.toString().trim().equals("")) {
                        mPullRefreshListView.forceRefreshing();
                    }
                }
            });
            tvStartTime = (TextView) rootView.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) rootView.findViewById(R.id.tvEndTime);
            String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            Integer days = 7;
            // The start label and sTime come from the same call with 7, and eTime is today's date
            // in yyyy-MM-dd, so the first search request covers that range.
            tvStartTime.setText(TimeUtils.getDateByDay(days));
            sTime = TimeUtils.getDateByDay(days);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new java.util.Date());
            tvEndTime.setText(date);
            eTime = date;
            tvStartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start picker allows dates from 2000-01-01 up to the current time.
                    showMonthPop(tvStartTime,"2000-01-01");
                }
            });
            tvEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The end picker's lower bound is the start label's text, so an end date
                    // earlier than the chosen start cannot be picked.
                    showMonthPop(tvEndTime,tvStartTime.getText().toString().trim());
                }
            });

            tvShowTime = (TextView)rootView.findViewById(R.id.tvShowTime);
            llTvShow = (LinearLayout)rootView.findViewById(R.id.llTvShow);
            llShowTime = (LinearLayout)rootView.findViewById(R.id.llShowTime);
            ImageView iVSelectTime = (ImageView)rootView.findViewById(R.id.iVSelectTime);
            // The preset label and the icon both open the same range menu.
            llTvShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelect();
                }
            });
            iVSelectTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelect();
                }
            });
        }


        frameLayoutNoDataTip = (FrameLayout)rootView.findViewById(R.id.listview_no_data_framelayout);
        tvNoDataTip = (TextView)rootView.findViewById(R.id.listview_no_data_textview_tip);
        mPullRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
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
                // The wrapped ListView puts one row in front of the items, so position 1 maps to
                // item 0. The bounds check ignores taps outside the item range.
                int index = position - 1;
                if(mIndex.getItems() != null && index >= 0 &&  index < mIndex.getItems().size()){
                    UAMeetingsListItem listItem = mIndex.getItems().get(index);
                    if(listItem == null){
                        return;
                    }
                    // Opens the shared bill detail screen with header type 3. It passes billid and
                    // the bill type code through Constants.VALID_STRING and the whole item as
                    // headerListItem, so UAMeetingsListItem must be a type that Intent extras
                    // accept.
                    Intent intent = new Intent(getActivity(), UAGlobalBillDetailBaseActivity.class);
                    intent.putExtra("headerType", 3);
                    intent.putExtra("billId", Constants.VALID_STRING(listItem.getBillid()));
                    intent.putExtra("billTypeCode", Constants.VALID_STRING(listItem.getPk_billtypecode()));
                    intent.putExtra("headerListItem", listItem);
                    getActivity().startActivity(intent);
                }
            }
        });

        //当近滑动到最后一条记录时
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // At the end of the list, the next page loads automatically, but only when more
                // pages exist and no request is running.
                if(mIndex.hasMoreData() && !mIsLoading){
                    doHttpPullUpToGetMore();
                }
            }
        });
        ListView list = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(list);
        // The adapter gets mIndex itself, which is why the callbacks only notify it after changing
        // mIndex.
        mAdapter = new UAMeetingsSummaryListAdapter(getActivity(), mIndex);
        list.setAdapter(mAdapter);
    }

    /**
     * Builds a new popup on each call, with three preset ranges and a custom option. Each preset
     * writes sTime and the start label, shows its text in place of the date fields, dismisses the
     * menu and forces a reload.
     */
    private void showSelect(){
        PopupWindow pop = new PopupWindow(getActivity());
        View pview = LayoutInflater.from(getActivity()).inflate(R.layout.pop_show_select, null);
        TextView tvYue3 = (TextView)pview.findViewById(R.id.tvYue3);
        TextView tvYue6 = (TextView)pview.findViewById(R.id.tvYue6);
        TextView tvZhou = (TextView)pview.findViewById(R.id.tvZhou);
        TextView tvYueTime = (TextView)pview.findViewById(R.id.tvYueTime);
        tvYue3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTvShow.setVisibility(View.VISIBLE);
                llShowTime.setVisibility(View.INVISIBLE);
                tvShowTime.setText("三个月内");
                // Example: the three-month preset sets sTime and the start label from
                // getDateByMonth(3) and leaves eTime unchanged, so the query runs from that date
                // up to the stored end date.
                Integer months = 3;
                sTime = TimeUtils.getDateByMonth(months);
                tvStartTime.setText(TimeUtils.getDateByMonth(months));
                pop.dismiss();
                mPullRefreshListView.forceRefreshing();
            }
        });
        tvZhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTvShow.setVisibility(View.VISIBLE);
                llShowTime.setVisibility(View.INVISIBLE);
                tvShowTime.setText("近一周内");
                Integer days = 7;
                sTime = TimeUtils.getDateByDay(days);
                tvStartTime.setText(TimeUtils.getDateByDay(days));
                pop.dismiss();
                mPullRefreshListView.forceRefreshing();
            }
        });
        tvYue6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTvShow.setVisibility(View.VISIBLE);
                llShowTime.setVisibility(View.INVISIBLE);
                tvShowTime.setText("六个月内");
                Integer months = 6;
                sTime = TimeUtils.getDateByMonth(months);
                tvStartTime.setText(TimeUtils.getDateByMonth(months));
                pop.dismiss();
                mPullRefreshListView.forceRefreshing();
            }
        });
        tvYueTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom option only brings the two date fields back. Nothing reloads until
                // the user picks dates and presses search.
                llTvShow.setVisibility(View.GONE);
                llShowTime.setVisibility(View.VISIBLE);
                pop.dismiss();
            }
        });
        pop.setContentView(pview);
        // The width is a fixed pixel count, not density-scaled.
        pop.setWidth(700);
        //透明背景
        pop.setBackgroundDrawable(new ColorDrawable(11111111));
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity window while the menu is open; the dismiss listener sets alpha back to
        // 1.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        // On API 19 and later, the menu drops down under tvShowTime with offsets 1 and 0 and
        // gravity 0.
        if (Build.VERSION.SDK_INT >= 19) {
            pop.showAsDropDown(tvShowTime,1,0,0);
        }

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Repeated taps within FastClickUtil's window are dropped before any id is checked.
        if (FastClickUtil.isFastDoubleClick()) return;
        switch (v.getId()) {
            default:break;
        }
    }


    /**
     * Handles the SOAP path's reply with the same success, failure and mode rules as onSusscess in
     * loadDataFromNet, but never touches mIsLoading.
     */
    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String resultString) {
            if (resultString == null){
                mIndex.isFromNetSuccess = false;
                refreshNoDataTip();
                mPullRefreshListView.onRefreshComplete();
                return;
            }

            try{
                JSONObject json = JSONUtils.isValidate(getActivity(), resultString);
                if(json != null && !json.isNull("resultcode") && json.getInt("resultcode") == 0 && !json.isNull("resultdata")){
                    mIndex.isFromNetSuccess = true;
                    JSONObject resultObj = json.getJSONObject("resultdata");
                    mIndex.parseList(resultObj);
                    mAdapter.notifyDataSetChanged();
                    mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                }else{
                    mIndex.isFromNetSuccess = false;
                }
            }catch (JSONException e){
                mIndex.isFromNetSuccess = false;
            }
            refreshDataShown();
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }


    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Approval success and a new login both reload from the network. A logout empties
            // mIndex locally without any request.
            if(intent.getAction().equals("kBroadcast_ApproveSuccess")){
                mPullRefreshListView.forceRefreshing();
            }else if(intent.getAction().equals("kBroadcast_Logout_Current_User")){
                mIndex.clearCurrentItems();
                mAdapter.notifyDataSetChanged();
            }else if(intent.getAction().equals("kBroadcast_Login_New_User")){
                //当登录账户切换时需要从网络请求新数据
                mPullRefreshListView.forceRefreshing();
            }else if(intent.getAction().equals("kBroadcast_DeleteCacheForBillid")){
                if(kind != 0){ //只对待收会议纪要列表有效
                    return;
                }
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    String billId = bundle.getString("refreshCache_toDelete_billid");
                    // The billid taken from the extra refreshCache_toDelete_billid is removed from
                    // mIndex locally, with no network call. The adapter is notified even when the
                    // extras are absent.
                    mIndex.deleteItemWithBillid(billId);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showMonthPop(final TextView textView,String minTime){
        // minTime is parsed into the picker's lower bound and the current time is its upper bound.
        // The picker opens on the date the field shows now.
        long minMonth = DateFormatUtilsMK.str2Long(minTime, false);
        long maxLong=new java.util.Date().getTime();
        String datTime=textView.getText().toString().trim();
        CustomDatePickerMK chooseMonthForCard = new CustomDatePickerMK(getActivity(), new CustomDatePickerMK.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                if(textView == tvStartTime){
                    // A chosen start date is compared with eTime by TimeUtils.timeCompare. A
                    // result below 2 shows a toast and leaves both sTime and the label unchanged.
                    int compare = TimeUtils.timeCompare(DateFormatUtilsMK.long2Str(timestamp,true), eTime);
                    if(compare<2){
                        ToastUtil.showToast(getActivity(),"开始时间必须小于结束时间");
                        return;
                    }
                    // The stored value uses long2Str with true and the label uses long2Str with
                    // false. Requests send the stored form, not the label text.
                    sTime = DateFormatUtilsMK.long2Str(timestamp,true);
                    textView.setText(DateFormatUtilsMK.long2Str(timestamp,false));
                }else{
                    // End dates are not compared with sTime here; the lower bound taken from the
                    // start label limits them instead.
                    eTime = DateFormatUtilsMK.long2Str(timestamp,true);
                    textView.setText(DateFormatUtilsMK.long2Str(timestamp,false));
                }
            }
        }, minMonth, maxLong);
        // The picker cannot be cancelled and shows dates only, with no scroll looping or
        // animation.
        chooseMonthForCard.setCancelable(false);
        chooseMonthForCard.setCanShowPreciseTime(false);
        chooseMonthForCard.setScrollLoop(false);
        chooseMonthForCard.setCanShowAnim(false);
        chooseMonthForCard.show(datTime);

    }

}
