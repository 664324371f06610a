/*
 * Shows a pull-to-refresh list of bills for one of three views chosen by kind (0, 2 or 3),
 * filtered by bill type, date range and free text, and opens a bill's detail screen on tap. The
 * filter state lives in billtypecode, sTime, eTime and the text field. Every load reads that state
 * in loadDataFromNet, posts it as JSON to the endpoint picked by kind, and parses the reply into
 * mIndex, which the adapter renders. Bill types are fetched when the views are built and offered
 * in a bottom dialog, while shortcut ranges and a date picker rewrite sTime and eTime. Pull-down
 * sends page tag 0, pull-up or reaching the last row sends the next tag, and the list mode then
 * follows mIndex.hasMoreData.
 */
package com.norviza.pushchat.scan;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.bill.UADetailBillActivity;
import com.norviza.pushchat.bill.view.UATabBillAdapter;
import com.norviza.pushchat.finance.adapter.FJBasePopSearchAdapter;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.marketing.CustomDatePickerMK;
import com.norviza.pushchat.marketing.DateFormatUtilsMK;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.model.parser.UABillListData;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.scan.model.SearchTypeBean;
import com.norviza.pushchat.utils.DateUtil;
import com.norviza.pushchat.utils.GlobalUtils;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.SystemUtil;
import com.norviza.pushchat.utils.TimeUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ClearEditText;
import com.norviza.pushchat.view.MyCleanEditText;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UATabBillSearchActivity extends UABaseFragment {
    /**
     * initialData reads kind in onCreate, so it must be set before the fragment is created. Any
     * value other than 0 or 2 is treated like 3 when choosing the endpoint and the bill-type
     * request.
     */
    public int kind;// 0,审批  2,历史 3,我发起
    private boolean isInitial = false;// 是否已经进行过初始化操作
    private PullToRefreshListView mPullRefreshListView;
    private FrameLayout frameLayoutNoDataTip;
    private TextView tvNoDataTip;
    /**
     * Holds the loaded rows, the paging tag, the last update time and the success flag. The
     * adapter is built on this same object, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private UABillListData mIndex;
    private UATabBillAdapter mAdapter;

    private ClearEditText filter_edit;

    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvShowTime;
    private LinearLayout llTvShow;
    private LinearLayout llShowTime;
    /**
     * Sent as startdate and enddate. They start as seven days back and today when the widgets are
     * built, then change through the shortcuts and the date picker.
     */
    private String sTime = "";
    private String eTime = "";
    private TextView tvLeiXing;
    /**
     * Null until the bill-type request succeeds; while it is null, tapping the type row does
     * nothing.
     */
    private SearchTypeBean searchTypeBean;
    /**
     * Code of the chosen bill type. The search button refuses to load while it is empty, and
     * picking the placeholder entry sets it back to empty.
     */
    private String billtypecode="";
    /**
     * Kept in a field so toSelectType can dismiss the type popup after a choice.
     */
    private PopupWindow typePopWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isInitial = true;

        // mIndex must exist before onCreateView, which hands it to the adapter and reads it in
        // whetherReloadDataFromNet.
        initialData();// 初始化必要的数据

        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("kBroadcast_ApproveSuccess");
        filter.addAction("kBroadcast_Login_New_User");
        filter.addAction("kBroadcast_Logout_Current_User");
        mBroadCastReciver = new MyBroadcastReciver();
        // The receiver is registered on the host activity and unregistered in onDestroy. The two
        // calls must stay paired, because unregistering a receiver that was never registered
        // throws.
        getActivity().registerReceiver(mBroadCastReciver, filter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mBroadCastReciver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_uatab_bill, container, false);

        getAllWidgets(rootView);

        // With false, the list reloads only when nothing is cached or the cache is stale.
        whetherReloadDataFromNet(false);// 加载数据

        return rootView;
    }

    private void initialData() {
        mIndex = new UABillListData(kind);
    }

    // 获取当前界面上所有的“存有数据控件的句柄”的引用对象
    private void getAllWidgets(View rootView) {
        RelativeLayout rlLeiXin = rootView.findViewById(R.id.rlLeiXing);
        tvLeiXing = rootView.findViewById(R.id.tvLeiXing);

        rlLeiXin.setVisibility(View.VISIBLE);
        // Does nothing until loadSearchTypes has filled searchTypeBean. After that, the full type
        // list, with the placeholder first, goes to showDown.
        rlLeiXin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (searchTypeBean==null){
                    return;
                }else {
                    showDown(searchTypeBean.getResultdata(),getContext());
                }
            }
        });
        frameLayoutNoDataTip = rootView
                .findViewById(R.id.listview_no_data_framelayout);
        tvNoDataTip = rootView
                .findViewById(R.id.listview_no_data_textview_tip);

        mPullRefreshListView = rootView
                .findViewById(R.id.ua_activity_common_list_pulltorefresh_listview);
        // In both directions the header first shows the time of the last load, then loading
        // starts. Pull-down resets to the first page; pull-up asks for the next one.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // ue update时间
                refreshView
                        .getLoadingLayoutProxy()
                        .setLastUpdatedLabel(
                                DateUtil.getDateStr(mIndex
                                        .getLastUpdateDate()));

                doHttpPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // ue update时间
                refreshView
                        .getLoadingLayoutProxy()
                        .setLastUpdatedLabel(
                                DateUtil.getDateStr(mIndex
                                        .getLastUpdateDate()));

                doHttpPullUpToGetMore();
            }

        });
        mPullRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The clicked position is shifted down by two before indexing the items,
                        // so the first two rows map to no bill.
                        position -= 2;

                        if ((mIndex.getItems() == null)) {
                            return;
                        }

                        // Positions outside the loaded items after the shift are ignored, and so
                        // is a null item list.
                        if (position < 0 || position >= mIndex.getItems().size()) {
                            return;
                        }

                        UABillItem item = mIndex.getItems().get(position);

                        Intent intent = new Intent(getActivity(),
                                UADetailBillActivity.class);
                        intent.putExtra("billid", item.getBillid());
                        intent.putExtra("billtype", item.getPk_billtypecode());

                        // The detail screen receives isHistory 1, 2 or 3 for kinds 0, 2 and 3; for
                        // any other kind no flag is added.
                        switch (kind) {
                            case 0:// 我的审批
                                intent.putExtra("isHistory", 1);
                                break;
                            case 2:// 审批历史
                                intent.putExtra("isHistory", 2);
                                break;
                            case 3:// 我发起的
                                intent.putExtra("isHistory", 3);
                                break;
                            default:
                                break;
                        }

                        getActivity().startActivity(intent);
                    }
                });
        mPullRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {

                        // Loads the next page automatically when the user scrolls to the end, but
                        // not during a refresh. doHttpPullUpToGetMore also drops the call while a
                        // page load is still pending.
                        if (mIndex.hasMoreData() && !mPullRefreshListView.isRefreshing()) {// 如果有下一页
                            doHttpPullUpToGetMore();
                        }
                    }
                });

        filter_edit = rootView
                .findViewById(R.id.filter_edit);

        Button btSearch = rootView.findViewById(R.id.btSearch);
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search needs a bill type. When one is chosen, the refresh picks up the current
                // text, dates and type.
                if (billtypecode.equals("")){
                    ToastUtil.showToast(getActivity(),"请选择单据类型");
                }else {
                    mPullRefreshListView.forceRefreshing();
                }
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

                // Clearing the field, or leaving only spaces, reloads at once, even when no bill
                // type is chosen. Any other text waits for the search button.
                if (s.toString().trim().equals("")) {
                    mPullRefreshListView.forceRefreshing();
                }
            }
        });

        tvStartTime = rootView.findViewById(R.id.tvStartTime);
        tvEndTime = rootView.findViewById(R.id.tvEndTime);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // The start label and sTime come from two calls to getDateByDay(7). The end date is today
        // in yyyy-MM-dd form.
        tvStartTime.setText(TimeUtils.getDateByDay(7));
        sTime=TimeUtils.getDateByDay(7);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = sdf.format(new Date());
        tvEndTime.setText(nowDate);
        eTime=nowDate;
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker allows dates from 2000-01-01 up to now.
                showMonthPop(tvStartTime, "2000-01-01");
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker's lower bound is the start date shown in the label, so the end
                // cannot be set earlier than that date.
                showMonthPop(tvEndTime, tvStartTime.getText().toString().trim());
            }
        });
        tvShowTime = rootView.findViewById(R.id.tvShowTime);
        llTvShow = rootView.findViewById(R.id.llTvShow);
        llShowTime = rootView.findViewById(R.id.llShowTime);
        ImageView iVSelectTime = rootView.findViewById(R.id.iVSelectTime);
        // Both the shortcut label and the icon open the range shortcut popup.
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
        ListView listview = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(listview);

        // The adapter shares mIndex, so updating the list means changing mIndex and then notifying
        // the adapter.
        mAdapter = new UATabBillAdapter(getActivity(), mIndex);
        listview.setAdapter(mAdapter);

        // Bill types are requested each time the views are built; until the reply arrives, the
        // type row ignores taps.
        loadSearchTypes();
    }

    //选取单据类型
    public void toSelectType(SearchTypeBean.ResultdataDTO resultdataDTO) {
        // Applies a type chosen in the popup and loads at once through loadDataFromNet, without
        // the refresh indicator. The page tag sent depends on the last value of
        // isForceRefreshFirstPage.
        if (typePopWindow!=null){
            typePopWindow.dismiss();
        }
        tvLeiXing.setText(resultdataDTO.getBilltypename());
        billtypecode=resultdataDTO.getPk_billtypecode();
        loadDataFromNet();
    }


    //加载审批单据类型
    private void loadSearchTypes() {
        showLoadingDialog();

        Map<String, Object> map = new HashMap<>();

        // Maps kind to the server's type value: 0 to 0, 2 to 1, and 3 or anything else to 2. For
        // example, the history view (kind 2) sends type "1".
        int typeS=0;
        switch (kind) {
            case 0:
                typeS=0;
                break;
            case 2://历史审批
                typeS=1;
                break;
            case 3://我的发起
            default:
                typeS=2;
                break;
        }

        map.put("type", typeS+"");

        HttpUtils_cookie.client
                .postWeiJson("https://ms.backend.example/busi/mobile/getBillTypeDatas", new Gson().toJson(map), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String res) {
                        dismissLoadingDialog();
                        try {
                            JSONObject jsonObject = JSONUtils.isValidate(getActivity(), res);
                            // When isValidate returns null, the toast falls back to a
                            // network-failure text.
                            String msg = jsonObject != null ? jsonObject.optString("msg") : "网络连接失败";
                            if (jsonObject != null && !jsonObject.isNull("resultcode")
                                    && jsonObject.getInt("resultcode") == 0
                                    && !jsonObject.isNull("resultdata")) {
                                // The raw reply is parsed a second time into SearchTypeBean. A
                                // placeholder with an empty code is then put at index 0, so the
                                // user can go back to having no type.
                                searchTypeBean=new Gson().fromJson(res,SearchTypeBean.class);
                                SearchTypeBean.ResultdataDTO resultdataDTO=new SearchTypeBean.ResultdataDTO();
                                resultdataDTO.setBilltypename("请选择");
                                resultdataDTO.setPk_billtypecode("");
                                searchTypeBean.getResultdata().add(0,resultdataDTO);
                            } else {
                                ToastUtil.showToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), "网络连接失败");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On failure searchTypeBean keeps its old value, so if it was still null
                        // the type row keeps ignoring taps.
                        dismissLoadingDialog();
                        ToastUtil.showToast(getActivity(), "网络连接失败");
                    }
                });

    }


    /**
     * Popup of range shortcuts. The week, three-month and six-month entries reset only the start
     * date, set the label and reload; eTime stays as it was. The custom entry only swaps the label
     * for the two date fields.
     */
    private void showSelect() {
        PopupWindow popWindow = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_show_select, null);
        TextView tvYue3 = view.findViewById(R.id.tvYue3);
        TextView tvZhou = view.findViewById(R.id.tvZhou);
        TextView tvYue6 = view.findViewById(R.id.tvYue6);
        TextView tvYueTime = view.findViewById(R.id.tvYueTime);
        tvZhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTvShow.setVisibility(View.VISIBLE);
                llShowTime.setVisibility(View.INVISIBLE);
                tvShowTime.setText("近一周内");

                // The start moves back seven days. The value sent and the label both come from
                // getDateByDay(7).
                sTime=TimeUtils.getDateByDay(7);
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
                // The start moves back three months through getDateByMonth(3).
                sTime=TimeUtils.getDateByMonth(3);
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
                // The start moves back six months through getDateByMonth(6).
                sTime=TimeUtils.getDateByMonth(6);
                tvStartTime.setText(TimeUtils.getDateByMonth(6));
                popWindow.dismiss();
                mPullRefreshListView.forceRefreshing();
            }
        });
        tvYueTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom range: the label row disappears and the start and end fields appear.
                // Nothing loads here; new dates apply on the next refresh or search.
                llTvShow.setVisibility(View.GONE);
                llShowTime.setVisibility(View.VISIBLE);
                popWindow.dismiss();
            }
        });
        popWindow.setContentView(view);
        popWindow.setWidth(700);

        // Outside taps dismiss the popup because it is focusable and outside-touchable. A
        // background drawable is set alongside, since PopupWindow needs one to dismiss on outside
        // taps on older platform versions.
        popWindow.setBackgroundDrawable(new ColorDrawable(11111111));

        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);

        WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
        // Dims the activity window to 0.7 alpha while the popup is open. The dismiss listener
        // below restores 1, which covers both item taps and outside taps.
        lp2.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp2);
        // 显示PopupWindow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The showAsDropDown overload that takes a gravity exists from API 19, hence the
            // version check.
            popWindow.showAsDropDown(tvShowTime, Gravity.CENTER_HORIZONTAL, 0, 0);

        }
        //设置窗口消失的时候屏幕恢复透明度,手动关闭必须要进行设置才能恢复透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    private void showSelectType(List<SearchTypeBean.ResultdataDTO> resultdata) {
        // Type popup backed by a RecyclerView. SelectTypeAdapter receives this fragment, and the
        // popup is kept in typePopWindow so toSelectType can close it. Dimming and restoring work
        // as in showSelect.
        typePopWindow = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_type, null);
        RecyclerView rcSelectType = view.findViewById(R.id.rcSelectType);
        rcSelectType.setLayoutManager(new LinearLayoutManager(getActivity()));
        SelectTypeAdapter selectTypeAdapter = new SelectTypeAdapter(getActivity(),R.layout.item_select_type, this);
        rcSelectType.setAdapter(selectTypeAdapter);
        selectTypeAdapter.setNewData(resultdata);

        typePopWindow.setContentView(view);
        typePopWindow.setWidth(700);

        typePopWindow.setBackgroundDrawable(new ColorDrawable(11111111));

        typePopWindow.setFocusable(true);
        typePopWindow.setTouchable(true);
        typePopWindow.setOutsideTouchable(true);

        WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
        lp2.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp2);
        // 显示PopupWindow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            typePopWindow.showAsDropDown(tvLeiXing, Gravity.CENTER_HORIZONTAL, 0, 0);

        }
        //设置窗口消失的时候屏幕恢复透明度,手动关闭必须要进行设置才能恢复透明度
        typePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    public void showDown(List<SearchTypeBean.ResultdataDTO> resultdataDTOList, Context context) {
        // Copies each type into a GetConfigReq, using the code as the ID and the name as the
        // category name. This copy is the full list that the search box below filters.
        List<GetConfigReq> getConfigReqList=new ArrayList<>();
        for (int i = 0; i <resultdataDTOList.size(); i++) {
            GetConfigReq getConfigReq=new GetConfigReq(resultdataDTOList.get(i).getPk_billtypecode(),resultdataDTOList.get(i).getBilltypename());
            getConfigReqList.add(getConfigReq);
        }


        final Dialog dialog = new Dialog(context, R.style.MyDialogTheme);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_fc_search_base, null);

        //RecyclerView初始化
        RecyclerView rv_staff = dialogView.findViewById(R.id.rc_staff);
        //弹出框中的叉叉
        View vClose = dialogView.findViewById(R.id.vClose);
        //弹出框关闭按钮
        Button btClose = dialogView.findViewById(R.id.btClose);

        //点击叉叉按钮
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //点击关闭按钮
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        //初始化recyclerView 设置其展示样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rv_staff.setLayoutManager(layoutManager);

        // The adapter also receives the dialog.
        FJBasePopSearchAdapter adapter = new FJBasePopSearchAdapter(context, R.layout.item_fc_search_text,dialog);
        rv_staff.setHasFixedSize(true);
        rv_staff.setNestedScrollingEnabled(false);
        rv_staff.setAdapter(adapter);
        //设置数据
        adapter.setNewData(getConfigReqList);
        //设置点击事件
        adapter.setOnMyItemClickListener(new FJBasePopSearchAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(GetConfigReq configReq) {
                // Choosing an entry only records the type code and updates the label; loading
                // waits for the search button.
                tvLeiXing.setText(configReq.getCategoryName());
                billtypecode=configReq.getID();
            }
        });

        //设置输入的内容
        MyCleanEditText et_search = dialogView.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //设置依据输入的内容进行的搜索
                List<GetConfigReq> queryList = new ArrayList<>();
                // Filtering always runs over the full list built above, not the last filtered
                // result, so deleting characters widens the result again. Matching is a
                // case-sensitive substring test on the trimmed input.
                for (int i = 0; i < getConfigReqList.size(); i++) {
                    if (getConfigReqList.get(i).getCategoryName().contains(s.toString().trim())) {
                        queryList.add(getConfigReqList.get(i));
                    }
                }
                adapter.setNewData(queryList);
            }
        });

        //弹出框的布局
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        //设置弹出框从下方弹出
        window.setGravity(Gravity.BOTTOM);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog sits at the bottom of the screen, raised by 10 pixels.
        lp.y = 10;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 下拉刷新
     */
    private void doHttpPullDownToRefresh() {
        // Pull-down always asks for the first page: while this flag is true, loadDataFromNet sends
        // page tag 0 instead of the stored tag.
        mIndex.isForceRefreshFirstPage = true;

        loadDataFromNet();
    }

    /**
     * True while a next-page request is in flight. Both callbacks of loadDataFromNet clear it, so
     * any pull-up or last-row event in the meantime is dropped.
     */
    private boolean isLoadingMore = false;

    /**
     * 上拉加载更多
     */
    private void doHttpPullUpToGetMore() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        mIndex.isForceRefreshFirstPage = false;

        loadDataFromNet();
    }

    // 进行真正的接口请求
    private void loadDataFromNet() {
        Map<String, Object> map = new HashMap<>();
        // Request body: platform, app version, user code, date range, page tag, type code and
        // search text. For example, a pull-down after the week shortcut sends pageTag "0",
        // startdate seven days back and enddate as last set.
        map.put("os","android");
        map.put("appVersion", SystemUtil.getAppVersion());
        map.put("usercode", UAUser.user().getItem().getUserCode());
        map.put("startdate",sTime);
        map.put("enddate",eTime);
        map.put("pageTag", mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag());
        // An unset type is sent as an empty string.
        map.put("billtypecode",!billtypecode.equals("") ? billtypecode : "");

        // The field text is sent as typed, without trimming.
        map.put("conditions",filter_edit.getText().toString());

        String api="";

        // Kind 0 queries pending approvals, kind 2 the approval history, and 3 or any other value
        // the bills the user started.
        switch (kind) {
            case 0:
                api="https://ms.backend.example/busi/mobile/getBillDatas";
                break;
            case 2://历史审批
                api="https://ms.backend.example/busi/mobile/getHistoryDatas";//getBillDatas(审批),getMyDatas(我发起)
                break;
            case 3://我的发起
            default:
                api="https://ms.backend.example/busi/mobile/getMyDatas";
                break;
        }
        HttpUtils_cookie.client
                .postWeiJson(api, new Gson().toJson(map), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String res) {
                        // Cleared first, so the next page load is allowed whatever the outcome of
                        // this one.
                        isLoadingMore = false;
                        // A null reply marks the load failed and stops the spinner, but it skips
                        // notifying the adapter and leaves the list mode unchanged.
                        if (res == null) {
                            mIndex.isFromNetSuccess = false;
                            refreshNoDataTip();

                            mPullRefreshListView.onRefreshComplete();

                            return;
                        }
                        try {
                            JSONObject jsonObject = JSONUtils.isValidate(getActivity(), res);
                            // Only a reply with resultcode 0 and a non-null resultdata is parsed
                            // into mIndex. Anything else, including a JSON error, marks the load
                            // failed, which switches an empty list's tip to the network message.
                            if (jsonObject != null && !jsonObject.isNull("resultcode")
                                    && jsonObject.getInt("resultcode") == 0
                                    && !jsonObject.isNull("resultdata")) {
                                mIndex.isFromNetSuccess = true;
                                mIndex.parseList(jsonObject.getJSONObject("resultdata"));

                                mAdapter.notifyDataSetChanged();// 很重要

                                mPullRefreshListView
                                        .getLoadingLayoutProxy()
                                        .setLastUpdatedLabel(
                                                DateUtil.getDateStr(mIndex
                                                        .getLastUpdateDate()));

                                // 更新复选框的数目
                                if (kind == 0 && getActivity() != null) {//注意这里是审批界面的kind是0
                                    // In the approval view, the count from the reply is saved to
                                    // preferences and announced by broadcast. commit writes
                                    // synchronously, so the value is stored before the broadcast
                                    // goes out. The getActivity check skips this step when the
                                    // fragment is detached.
                                    int reddotnum = mIndex.reddotnum;
                                    SharedPreferences.Editor editor = getActivity()
                                            .getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE).edit();
                                    editor.putInt("UA_PREF_TabReddotnum_Home", reddotnum);// 复选框要显示的数字
                                    editor.commit();
                                    Intent broadIntent = new Intent();
                                    broadIntent.setAction("kBroadcast_TabHome_Reddotnum");
                                    getActivity().sendBroadcast(broadIntent);
                                }
                            } else {
                                mIndex.isFromNetSuccess = false;
                            }
                        } catch (JSONException e) {
                            mIndex.isFromNetSuccess = false;
                        }

                        refreshDataShown();
                        mPullRefreshListView.onRefreshComplete();
                        // When there is no further page, pull-up is switched off by limiting the
                        // list to pull-from-start.
                        mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
                                : PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    @Override
                    public void onError(String error) {
                        isLoadingMore = false;
                        // A network error marks the load as failed, so an empty list shows the
                        // error tip.
                        mIndex.isFromNetSuccess = false;
                        // On a network error the old rows stay. The tip shows the network message
                        // only if the list is empty.
                        refreshDataShown();
                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
                                : PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                });
    }

    private void loadDataFromNetOld() {
        // Sends the same filters as bundle parameters in a SOAP request. isHistory is 1, 2 or 3,
        // and the started-by-me view also adds isMy "Y".
        Bundle tempPars =GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null);
        tempPars.putString("pageTag",
                mIndex.isForceRefreshFirstPage ? "0" : mIndex.getPageTag());

        tempPars.putString("startdate",sTime);
        tempPars.putString("enddate",eTime);

        switch (kind) {
            case 2://历史审批
                tempPars.putString("isHistory", "2");
                break;
            case 3://我的发起
                tempPars.putString("isHistory", "3");
                tempPars.putString("isMy", "Y");
                break;
            case 0:
            default:
                tempPars.putString("isHistory", "1");
                break;
        }

        tempPars.putString("conditions", filter_edit.getText().toString());

        String soapMethod;
        String soapMessage;
        // Kind 0 uses the fuzzy bill query; every other kind uses the history query.
        if (kind == 0) {// 目前只有“我的审批”是fuzzy queryhistory
            soapMethod = "/uapws/service/nc.itf.bjcj.uappws.IBJCJFuzzyQueryBillDatas";
            soapMessage = UASoapHelper
                    .getSoapMessage_ForIBJCJFuzzyQueryBillDatas(tempPars);
        } else {
            soapMethod = "/uapws/service/nc.itf.bjcj.uappws.IBJCJFuzzyQueryHistoryDatas";
            soapMessage = UASoapHelper
                    .getSoapMessage_ForIBJCJFuzzyQueryHistoryDatas(tempPars);
        }

        // Without a service connection, this call runs setCurrentConnService and sends no request.
        if (mService != null) {
            mService.doConnSoapServer(soapMethod, soapMessage, new MCallBack());
        } else {
            setCurrentConnService();
        }

    }

    // 加载完成数据后，主要是刷新了适配器展示内容和更新了无数据提示(作为每次数据加载后的结果处理)
    private void refreshDataShown() {
        // Runs after every finished load, so both the rows and the empty-state tip match mIndex.
        mAdapter.notifyDataSetChanged();// 很重要

        refreshNoDataTip();
    }

    private void refreshNoDataTip() {
        try {
            // With no rows, the tip frame shows the plain empty text if the last load succeeded,
            // or the network-error text if it failed. With rows, the frame is hidden. Any
            // exception here is swallowed, which leaves the tip unchanged.
            if (mIndex == null
                    || mIndex.getItems() == null
                    || mIndex.getItems().size() == 0) {

                frameLayoutNoDataTip.setVisibility(View.VISIBLE);

                if (mIndex.isFromNetSuccess) {
                    tvNoDataTip
                            .setText(getResources()
                                    .getString(R.string.listview_no_data_tip_text));
                } else {
                    tvNoDataTip
                            .setText(getResources()
                                    .getString(
                                            R.string.network_error_no_data_tip_text));
                }
            } else {
                frameLayoutNoDataTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    // 是否需要重新去网络加载数据，每次从Menu切换回来和从后台切换回来都需要调用
    private void whetherReloadDataFromNet(boolean isForce) {
        // With isForce set, the list always reloads. Otherwise the cache is checked first.
        if (isForce) {
            mPullRefreshListView.forceRefreshing();
        } else {
            // 数据为空或缓存已超时则重新请求
            if (mIndex.getLastUpdateDate() == null
                    || mIndex.getItems().size() <= 0
                    || (System.currentTimeMillis() - mIndex.getLastUpdateDate()
                    .getTime()) >= 180000000L) {
                mPullRefreshListView.forceRefreshing();
            } else {
                // 显示最新的时间
                mPullRefreshListView
                        .getLoadingLayoutProxy()
                        .setLastUpdatedLabel(
                                DateUtil.getDateStr(mIndex
                                        .getLastUpdateDate()));

                mPullRefreshListView
                        .setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
                                : PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /*
     * 接受各种广播的接收器
     */
    private MyBroadcastReciver mBroadCastReciver;

    /**
     * An approval success or a new login reloads the list. A logout clears the rows and redraws
     * them without any network call.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("kBroadcast_ApproveSuccess")) {
                mPullRefreshListView.forceRefreshing();
            } else if (intent.getAction().equals(
                    "kBroadcast_Logout_Current_User")) {
                mIndex.clearCurrentItems();

                mAdapter.notifyDataSetChanged();
            } else if (intent.getAction().equals(
                    "kBroadcast_Login_New_User")) {
                mPullRefreshListView.forceRefreshing();
            }
        }
    }

    /**
     * Reply handler for the SOAP path. Like the success callback in loadDataFromNet, it parses
     * resultcode 0 replies into mIndex, updates the red-dot count for kind 0, then refreshes the
     * view and the list mode.
     */
    private class MCallBack extends HttpAcceptCallBack {

        @Override
        public void onAcceptData(String res) {
            // A null reply marks failure and stops the spinner, leaving the rows and the list mode
            // as they were.
            if (res == null) {
                mIndex.isFromNetSuccess = false;
                refreshNoDataTip();

                mPullRefreshListView.onRefreshComplete();

                return;
            }
            try {
                JSONObject jsonObject = JSONUtils.isValidate(getActivity(),
                        res);
                if (jsonObject != null && !jsonObject.isNull("resultcode")
                        && jsonObject.getInt("resultcode") == 0
                        && !jsonObject.isNull("resultdata")) {
                    mIndex.isFromNetSuccess = true;
                    mIndex.parseList(jsonObject.getJSONObject("resultdata"));

                    mAdapter.notifyDataSetChanged();// 很重要

                    mPullRefreshListView
                            .getLoadingLayoutProxy()
                            .setLastUpdatedLabel(
                                    DateUtil.getDateStr(mIndex
                                            .getLastUpdateDate()));

                    // 更新复选框的数目
                    if (kind == 0) {//注意这里是审批界面的kind是0
                        int reddotnum = mIndex.reddotnum;
                        SharedPreferences.Editor editor = getActivity()
                                .getSharedPreferences("UA_PREF_TabReddotnum_Home", Context.MODE_PRIVATE).edit();
                        editor.putInt("UA_PREF_TabReddotnum_Home", reddotnum);// 复选框要显示的数字
                        editor.commit();
                        Intent broadIntent = new Intent();
                        broadIntent.setAction("kBroadcast_TabHome_Reddotnum");
                        getActivity().sendBroadcast(broadIntent);
                    }
                } else {
                    mIndex.isFromNetSuccess = false;
                }
            } catch (JSONException e) {
                mIndex.isFromNetSuccess = false;
            }

            refreshDataShown();
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setMode(mIndex.hasMoreData() ? PullToRefreshBase.Mode.BOTH
                    : PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    //自定义时间遮挡
    private void showMonthPop(TextView target, String start) {
        // The picker range runs from the given start string up to the current moment.
        long minLong = DateFormatUtilsMK.str2Long(start, false);
        long maxLong = new Date().getTime();
        String currentTime = target.getText().toString().trim();
        CustomDatePickerMK customDatePickerMK = new CustomDatePickerMK(getActivity(),
                new CustomDatePickerMK.Callback() {

                    @Override
                    public void onTimeSelected(long timestamp) {
                        // A start date is accepted only when TimeUtils.timeCompare of it against
                        // eTime returns 2 or more. Otherwise a toast appears and the old start
                        // stays.
                        if (target == tvStartTime) {//开始时间
                            //开始时间与结束时间比较
                            if (TimeUtils.timeCompare(DateFormatUtilsMK.long2Str(timestamp, true),
                                    eTime) < 2) {
                                ToastUtil.showToast(getActivity(), "开始时间必须小于结束时间");
                                return;
                            }

                            // The value sent and the label text are built with different long2Str
                            // flags, so they may differ in format. Picking a date never reloads
                            // the list.
                            sTime = DateFormatUtilsMK.long2Str(timestamp, true);
                            target.setText(DateFormatUtilsMK.long2Str(timestamp, false));

                        } else {
                            // The end date gets no order check here; its lower bound comes from
                            // the picker range set when the picker opened.
                            eTime = DateFormatUtilsMK.long2Str(timestamp, true);
                            target.setText(DateFormatUtilsMK.long2Str(timestamp, false));
                        }
                    }
                }, minLong, maxLong);

        customDatePickerMK.setCancelable(false);
        customDatePickerMK.setCanShowPreciseTime(false);
        customDatePickerMK.setScrollLoop(false);
        customDatePickerMK.setCanShowAnim(false);

        // The picker opens on the date currently shown in the field.
        customDatePickerMK.show(currentTime);
    }
}
