/*
 * Shows one tab of a notice board as a pull-to-refresh list. It fetches pages by posting a JSON
 * map to one of three endpoints chosen by kind, and feeds the parsed items into a shared
 * UANotiBoardListIndex that the adapter reads. The host must set kind and isSearch before
 * onCreate: onCreate builds the index from kind, and onCreateView picks the layout and search
 * widgets from isSearch. Pull-down asks for page "0", while pull-up or reaching the last row asks
 * for the index's stored page tag. A receiver registered in onCreate and removed in onDestroy
 * reloads, clears or prunes the list on login, logout, approval and cache-delete events.
 */
package com.norviza.pushchat.notiboard;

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
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.notiboard.data.UANotiBoardListIndex;
import com.norviza.pushchat.notiboard.model.UANotiBoardListItem;
import com.norviza.pushchat.notiboard.view.UANotiBoardListAdapter;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.FastClickUtil;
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

public class UANotiBoardListActivity extends UABaseFragment implements View.OnClickListener{

    /**
     * Picks the endpoint in loadDataFromNet (0, 1 or 2; any other value leaves the URL empty) and
     * is passed to the index. Only 0 turns on the adapter's waiting tips and handles cache-delete
     * broadcasts.
     */
    public int kind;    //头部TabIndex
    /**
     * Compared with isSearch.equals("Y") in three places, so it must be non-null before
     * onCreateView runs.
     */
    public String isSearch; //为"Y"时显示查询条件
    private MyBroadcastReciver mBroadCastReciver;
    /**
     * Holds the loaded items, the page tag, the last update time and the network-success flag. The
     * adapter is built on this same object, so notifyDataSetChanged shows whatever changes here.
     */
    private UANotiBoardListIndex mIndex;

    private PullToRefreshListView mPullRefreshListView;
    private TextView tvNoDataTip;
    private FrameLayout frameLayoutNoDataTip;
    private UANotiBoardListAdapter mAdapter;
    private ClearEditText filter_edit;
    private TextView tvStartTime,tvEndTime,tvShowTime;
    private LinearLayout llShowTime,llTvShow;
    /**
     * Dates sent as startdate and enddate in search mode. getAllWidgets sets them to the seven-day
     * preset and today, and the presets and pickers change them afterwards.
     */
    private String sTime = "",eTime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The plain layout is inflated first and replaced when searching, because only the search
        // layout holds the filter and date widgets that getAllWidgets looks up.
        View view = inflater.inflate(R.layout.ua_activity_common_list_without_navi, null);
        if(isSearch.equals("Y")){
            view = inflater.inflate(R.layout.ua_activity_common_list_without_navi_search, null);
        }
        getAllWidgets(view);
        // Starts the automatic pull-down refresh so the first page loads as soon as the view
        // exists.
        mPullRefreshListView.forceRefreshing();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that FastClickUtil reports as a fast double click.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index is built first, from the kind set by the host, because the receiver and the
        // adapter created in getAllWidgets both use it.
        initialData();
        //注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kBroadcast_ApproveSuccess");
        intentFilter.addAction("kBroadcast_Login_New_User");
        intentFilter.addAction("kBroadcast_Logout_Current_User");
        intentFilter.addAction("kBroadcast_DeleteCacheForBillid");
        mBroadCastReciver = new MyBroadcastReciver();
        // Registered on the host activity, so onDestroy must unregister this same receiver object.
        getActivity().registerReceiver(mBroadCastReciver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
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
        // Removes the receiver registered in onCreate while getActivity() still returns the host.
        getActivity().unregisterReceiver(mBroadCastReciver);
        super.onDestroy();
    }


    //下拉刷新
    private void doHttpPullDownToRefresh() {
        // With this flag set, loadDataFromNet sends pageTag "0" instead of the index's stored tag.
        mIndex.isForceRefreshFirstPage = true;
        loadDataFromNet();
    }

    /**
     * Blocks overlapping pull-up loads. It is set in doHttpPullUpToGetMore and cleared in both
     * callbacks of loadDataFromNet; pull-down loads never check it.
     */
    private boolean isLoadingMore = false;

    //上拉加载更多
    private void doHttpPullUpToGetMore() {
        // A second pull-up or last-row trigger while a page is still loading returns here, so the
        // same page tag is not requested twice.
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        mIndex.isForceRefreshFirstPage = false;
        loadDataFromNet();
    }

    //从网络加载数据
    private void loadDataFromNet() {
        Map<String , String> map = new HashMap<>();

        // Example: a pull-down sends pageTag 0, and a later pull-up sends whatever tag the index
        // kept from the last parsed response.
        String pageTag = mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag();
        map.put("pageTag",pageTag);
        map.put("model","notice");

        String url = "";
        // Each kind posts the same body to its own endpoint.
        switch (kind) {
            case 0:
                url = "https://ms.service.example/busi/getoalist/notice/getWaitLookNotice";
                break;
            case 1:
                url = "https://ms.service.example/busi/getoalist/notice/getAlreadyLookNotice";
                break;
            case 2:
                url = "https://ms.service.example/busi/getoalist/notice/getAlreadySendNotice";
                break;
                default:
                    break;
        }
        // Search fields go into the same map, so the filter text is read at request time;
        // filter_edit exists only in search mode.
        if (isSearch.equals("Y")){
            //查询条件需要加的
            map.put("startdate",sTime);
            map.put("enddate",eTime);
            map.put("conditions",filter_edit.getText().toString());
        }
        // The map is serialized to a JSON body. Both callbacks end the refresh animation and clear
        // isLoadingMore so the next pull can start.
        HttpUtils_cookie.client.postWeiJson(url, new Gson().toJson(map), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                isLoadingMore = false;
                // A null body counts as a network failure: with an empty list the tip shows the
                // network-error text, and the pull mode is left unchanged.
                if (data == null) {
                    mIndex.isFromNetSuccess = false;
                    refreshNoDataTip();
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                try {
                    JSONObject jsonobject = JSONUtils.isValidate(getActivity(), data);
                    // Only a response with resultcode 0 and a non-null resultdata is parsed.
                    // Anything else, including a JSONException, marks the load failed and leaves
                    // the items already in the index untouched.
                    if (jsonobject != null && !jsonobject.isNull("resultcode") && jsonobject.getInt("resultcode") == 0
                            && !jsonobject.isNull("resultdata")) {
                        mIndex.isFromNetSuccess = true;
                        mIndex.parseList(jsonobject.getJSONObject("resultdata"));
                        mAdapter.notifyDataSetChanged();
                        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                    } else {
                        mIndex.isFromNetSuccess = false;
                    }
                } catch (JSONException jsonexception) {
                    mIndex.isFromNetSuccess = false;
                }
                refreshDataShown();
                mPullRefreshListView.onRefreshComplete();
                // Pull-up is enabled only while the index reports more pages; otherwise only
                // pull-down remains.
                mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onError(String error) {
                // On error the items stay as they were and the pull mode is not recomputed.
                super.onError(error);
                isLoadingMore = false;
                mIndex.isFromNetSuccess = false;
                refreshNoDataTip();
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Repeats the success handling of loadDataFromNet for the HttpAcceptCallBack type, except that
     * it never clears isLoadingMore.
     */
    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String data) {
            if (data == null) {
                mIndex.isFromNetSuccess = false;
                refreshNoDataTip();
                mPullRefreshListView .onRefreshComplete();
                return;
            }
            try {
                JSONObject jsonobject = JSONUtils.isValidate(getActivity(), data);
                if (jsonobject != null && !jsonobject.isNull("resultcode") && jsonobject.getInt("resultcode") == 0
                        && !jsonobject.isNull("resultdata")) {
                    mIndex.isFromNetSuccess = true;
                    mIndex.parseList(jsonobject.getJSONObject("resultdata"));
                    mAdapter.notifyDataSetChanged();
                    mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                } else {
                    mIndex.isFromNetSuccess = false;
                }
            } catch (JSONException jsonexception) {
                mIndex.isFromNetSuccess = false;
            }
            refreshDataShown();
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    //刷新显示
    private void refreshDataShown() {
        mAdapter.notifyDataSetChanged();
        refreshNoDataTip();
    }

    /**
     * Shows the tip frame when the index has no items. It uses the empty-list text after a
     * successful load and the network-error text otherwise, and it swallows any exception so a tip
     * update never breaks a callback.
     */
    private void refreshNoDataTip() {
        try {
            //没有数据的时候的提示.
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
        }catch (Exception e){

        }
    }

    private void whetherReloadDataFromNet() {
        // Keeps the cached list when it has items and was updated less than 5 * 60 * 1000 ms ago.
        // For example, an update 4 minutes old only restores the label and mode, while one 6
        // minutes old forces a refresh.
        if (mIndex.getLastUpdateDate() != null && mIndex.getItems().size() > 0 && System.currentTimeMillis() - mIndex.getLastUpdateDate().getTime() < 5 * 60 * 1000) {
            // 上次下拉更新的数据仍然可用, 就不需要再次从网络加载.
            mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
            mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // 自动下拉刷新.
            mPullRefreshListView.forceRefreshing();
        }
    }

    //处理登录、注销、审批及删除缓存的广播
    private class MyBroadcastReciver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Approval and login both reload from the first page; logout only empties the list and
            // sends no request.
            if (intent.getAction().equals("kBroadcast_ApproveSuccess")) {
                mPullRefreshListView.forceRefreshing();
            }else if(intent.getAction().equals("kBroadcast_Logout_Current_User")){
                mIndex.clearCurrentItems();
                mAdapter.notifyDataSetChanged();
            }else if(intent.getAction().equals("kBroadcast_Login_New_User")){
                mPullRefreshListView.forceRefreshing();
            }
            else if (intent.getAction().equals("kBroadcast_DeleteCacheForBillid")) {
                // Only tab 0 removes the bill named by the refreshCache_toDelete_billid extra.
                // Without extras nothing is removed, but the adapter is still notified.
                if(kind!=0) return;
                Bundle extras = intent.getExtras();
                if(extras!=null){
                    String toDeleteBillid = extras.getString("refreshCache_toDelete_billid");
                    mIndex.deleteItemWithBillid(toDeleteBillid);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initialData() {
        mIndex = new UANotiBoardListIndex(kind);
    }

    private void getAllWidgets(View v) {
        if(isSearch.equals("Y")){
            filter_edit = (ClearEditText) v.findViewById(R.id.filter_edit);
            Button btSearch = (Button) v.findViewById(R.id.btSearch);
            btSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //下拉刷新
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
                    // Clearing the filter text reloads at once; any other edit waits for the
                    // search button.
                    if(s.toString().trim().equals("")){
                        mPullRefreshListView.forceRefreshing();
                    }
                }
            });
            tvStartTime = (TextView) v.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) v.findViewById(R.id.tvEndTime);
            Calendar cal = Calendar.getInstance();
            String year = String.valueOf(cal.get(Calendar.YEAR));
            // The start date shows the same seven-day preset as the week option, and the end date
            // is today in yyyy-MM-dd.
            tvStartTime.setText(TimeUtils.getDateByDay(7));
            sTime = TimeUtils.getDateByDay(7);
            // This local eTime shadows the field, so the field is assigned explicitly two lines
            // below.
            String eTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            tvEndTime.setText(eTime);
            this.eTime = eTime;
            tvStartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start picker's lower bound is fixed at 2000-01-01, while the end
                    // picker's lower bound is the start date currently shown.
                    showMonthPop(tvStartTime,"2000-01-01");
                }
            });
            tvEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sTime = tvStartTime.getText().toString().trim();
                    showMonthPop(tvEndTime,sTime);
                }
            });
            tvShowTime = (TextView) v.findViewById(R.id.tvShowTime);
            llTvShow = (LinearLayout) v.findViewById(R.id.llTvShow);
            llShowTime = (LinearLayout) v.findViewById(R.id.llShowTime);
            ImageView iVSelectTime = (ImageView) v.findViewById(R.id.iVSelectTime);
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
        frameLayoutNoDataTip = (FrameLayout) v.findViewById(R.id.listview_no_data_framelayout);
        tvNoDataTip = (TextView) v.findViewById(R.id.listview_no_data_textview_tip);

        mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                doHttpPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getDateStr(mIndex.getLastUpdateDate()));
                doHttpPullUpToGetMore();
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                //mPullToRefreshListView 默认index 从1开始
                int position = position1 - 1;

                if(mIndex.getItems()!=null && position>=0 && position<mIndex.getItems().size()){
                    UANotiBoardListItem headerListItem =mIndex.getItems().get(position);
                    if(headerListItem!=null){
                        Intent intent = new Intent(getActivity(),
                                UAGlobalBillDetailBaseActivity.class);
                        // Opens the bill detail screen with header type 4, the bill id and type
                        // code passed through VALID_STRING, and the whole item as an extra, which
                        // requires the item to be Serializable or Parcelable.
                        intent.putExtra("headerType", 4);
                        intent.putExtra("billId", Constants.VALID_STRING(headerListItem.getBillid()));
                        intent.putExtra("billTypeCode", Constants.VALID_STRING(headerListItem.getPk_billtypecode()));
                        intent.putExtra("headerListItem", headerListItem);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last row loads more only when more pages exist and no refresh is
                // running, so it does not overlap a pull-down.
                if (mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()) doHttpPullUpToGetMore();
            }
        });

        final ListView listView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(listView);
        mAdapter = new UANotiBoardListAdapter( getActivity(), mIndex);
        // Waiting tips are shown only for tab 0.
        mAdapter.showTheWaitingTips = (kind==0)?true:false;
        listView.setAdapter(mAdapter);
    }

    /**
     * Offers period presets in a popup. The week, three-month and six-month options set sTime and
     * the start label, switch back to the summary label and reload; the custom option only reveals
     * the two date fields.
     */
    private void showSelect() {
        final PopupWindow popWindow = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_show_select, null);
        final TextView tvYue3 = (TextView) view.findViewById(R.id.tvYue3);
        final TextView tvYue6 = (TextView) view.findViewById(R.id.tvYue6);
        final TextView tvYueTime = (TextView) view.findViewById(R.id.tvYueTime);
        TextView tvZhou = (TextView) view.findViewById(R.id.tvZhou);
        tvZhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTvShow.setVisibility(View.VISIBLE);
                llShowTime.setVisibility(View.INVISIBLE);
                tvShowTime.setText("近一周内");
                // Only the start date changes here; eTime keeps its last value, which may be an
                // end date picked earlier.
                sTime = TimeUtils.getDateByDay(7);
                tvStartTime.setText(TimeUtils.getDateByDay(7));
                popWindow.dismiss();
                mPullRefreshListView.forceRefreshing();
            }
        });
        tvYue3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTvShow.setVisibility(View.VISIBLE);
                llShowTime.setVisibility(View.INVISIBLE);
                tvShowTime.setText("三个月内");
                sTime = TimeUtils.getDateByMonth(3);
                tvStartTime.setText(TimeUtils.getDateByMonth(3));
                popWindow.dismiss();
                mPullRefreshListView.forceRefreshing();
            }
        });
        tvYue6.setOnClickListener(new View.OnClickListener() {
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
        tvYueTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom range does not reload here; the chosen dates are sent with the next
                // search or pull.
                llTvShow.setVisibility(View.GONE);
                llShowTime.setVisibility(View.VISIBLE);
                popWindow.dismiss();
            }
        });
        popWindow.setContentView(view);
        // The width is in pixels, so the popup's on-screen size depends on screen density.
        popWindow.setWidth(700);
        popWindow.setBackgroundDrawable(new ColorDrawable(11111111));
        //设置popupWindow可获得焦点
        popWindow.setFocusable(true);
        //设置popupWindow可点击
        popWindow.setTouchable(true);
        //设置popupWindow点击外部可取消显示
        popWindow.setOutsideTouchable(true);
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the host window to 0.7 alpha while the popup is open; the dismiss listener restores
        // it to 1.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        //以某个控件的x和y的偏移量位置开始显示窗口
        if (Build.VERSION.SDK_INT >= 19) {
            // The four-argument showAsDropDown with gravity exists only from API 19, so the popup
            // appears below tvShowTime only on those versions.
            popWindow.showAsDropDown(tvShowTime,1,0,0);
        }
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    //yyyy-MM-dd
    private void showMonthPop(TextView tView, String mStartTime) {
        long defaultTime = DateFormatUtilsMK.str2Long(mStartTime, false);
        long defaultCurrentTime = new Date().getTime();
        String initTime = tView.getText().toString().trim();
        CustomDatePickerMK  customDatePicker1 = new CustomDatePickerMK(getActivity(), new CustomDatePickerMK.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // A new start date is first compared with eTime. When TimeUtils.timeCompare
                // returns less than 2, the toast reports that the start must be earlier than the
                // end, and sTime stays unchanged.
                if(tView == tvStartTime){
                    int result = TimeUtils.timeCompare(DateFormatUtilsMK.long2Str(timestamp, true),eTime);
                    if(result<2){
                        ToastUtil.showToast(getActivity(),"开始时间必须小于结束时间");
                        return;
                    }
                    // Each pick is stored and shown in two forms: sTime or eTime get long2Str with
                    // true, and the label gets long2Str with false.
                    sTime = DateFormatUtilsMK.long2Str(timestamp, true);
                    tView.setText(DateFormatUtilsMK.long2Str(timestamp, false));
                }else{
                    eTime = DateFormatUtilsMK.long2Str(timestamp, true);
                    tView.setText(DateFormatUtilsMK.long2Str(timestamp, false));
                }
            }
        }, defaultTime, defaultCurrentTime);
        // 不允许点击屏幕或物理返回键关闭
        customDatePicker1.setCancelable(false);
        // 不显示时和分
        customDatePicker1.setCanShowPreciseTime(false);
        // 不允许循环滚动
        customDatePicker1.setScrollLoop(false);
        // 不显示滚动动画
        customDatePicker1.setCanShowAnim(false);
        // Opens at initTime, the text read from tView before the picker was built.
        customDatePicker1.show(initTime);
    }
}
