/*
 * Fetches rows with isSign 0 from Constants.getRepeatRelationNoticeList, ten at a time, and shows
 * them in a pull-to-refresh list. onRefresh and onLoadMore set the one-based page and call
 * getData, and a code-200 response goes to setData. setData recomputes allPages, builds a new
 * adapter on every refresh, and sets a detail-click listener on every code-200 response. It then
 * replaces or extends compalints and passes it to the adapter. Only a network error moves page
 * back after a load-more.
 */
package com.norviza.pushchat.complaint.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.complaint.HandleDetailActivity;
import com.norviza.pushchat.complaint.adapter.ComplaintDetailDialog;
import com.norviza.pushchat.complaint.adapter.RepeatRelationListAdapter;
import com.norviza.pushchat.complaint.model.RepeatRelatingResult;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.InvoiceListBean;
import com.norviza.pushchat.finance.model.InvoiceListResultBean;
import com.norviza.pushchat.hr.base.MyBaseFragment;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 重收通知-未签收Fragment
 */
public class RepeatUnsignedFragment extends MyBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private List<InvoiceInfo> invoiceInfos;
    private Gson gson;
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RepeatRelationListAdapter invoiceListAdapter;
    private InvoiceListBean invoiceListBean;
    private InvoiceListResultBean invoiceListResultBean;
    private RepeatRelatingResult repeatRelatingResult;
    /**
     * Gathered rows that the click listener indexes by adapter position; replaced on refresh and
     * appended to on load-more.
     */
    private ArrayList<RepeatRelatingResult.DataBean.ListBean> compalints;
    private TextView tv_nodata;
    private Activity mActivity;

    private String usercode;
    private String accesstoken;
    /**
     * One-based page for the next request; reset to 1 by onRefresh and advanced by onLoadMore.
     */
    private int page = 1;
    /**
     * 0 until a code-200 response sets it, and while it is 0 onLoadMore does not check for the
     * last page.
     */
    private int allPages = 0; //总页数
    /**
     * Page size sent as size, and the divisor for allPages.
     */
    private int pageNum = 10;
    private ComplaintDetailDialog complaintDetailDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint_chargeback_recored, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mActivity = getActivity();
        gson = new Gson();
        // Created here so setData can test and append to it on the first response.
        compalints = new ArrayList<>();

        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        //刷新和加载
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        invoiceInfos = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Attached before the first request so the list always has an adapter. setData replaces it
        // on each refresh response.
        invoiceListAdapter = new RepeatRelationListAdapter(getActivity(), R.layout.repeat_list_item,"reimbfinishinv");
        recyclerView.setAdapter(invoiceListAdapter);

        getData("refresh");
    }

    //加载
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // page advances before the check; refused pulls leave it past the last page until
        // onRefresh resets it to 1.
        page++;
        if (page > allPages && allPages != 0) {
            ToastUtil.showToast(mActivity,"没有更多数据了");
            refreshlayout.finishRefresh();
            refreshlayout.finishLoadMore();
            return;
        }
        getData("loadMore");

    }

    //刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 刷新页面数
        page = 1;
        // 刷新关闭交给接口回调时加入刷新数据设置中
        getData("refresh");

    }

    /**
     * Sends isSign 0 with empty userName and querySql, plus page and size; type only steers
     * setData and the rollback on error.
     */
    private void getData(final String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("isSign", 0);
        params.put("page",page);
        params.put("size",pageNum);
        params.put("userName","");
        params.put("querySql","");
        HttpUtils_cookie.client.postWeiJsonJS(Constants.getRepeatRelationNoticeList, gson.toJson(params), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String output) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                repeatRelatingResult = gson.fromJson(output, RepeatRelatingResult.class);
                // Any other code shows the server's msg; page is not moved back here, so a
                // rejected load-more leaves it advanced.
                if (repeatRelatingResult.getCode() == 200) {
                    setData(output,type);
                } else {
                    UAApplication.showToast(repeatRelatingResult.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // After a network error on load-more, page returns to the last loaded page so the
                // next pull retries it.
                if (type.equals("loadMore")) {
                    page--;
                }
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    private void setData(String output, final String type) {
        // Parses output again; the total read here sets the page limit for later load-mores.
        repeatRelatingResult = gson.fromJson(output, RepeatRelatingResult.class);
        int total = repeatRelatingResult.getData().getTotal();
        // Ceiling division: total 10 gives (10 + 9) / 10 = 1 page, total 11 gives 2, and total 0
        // gives 0, leaving onLoadMore unchecked.
        allPages = (total + pageNum - 1) / pageNum;
        if (repeatRelatingResult.getCode() == 200) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Only a refresh builds a new adapter; a load-more keeps the current one, which is
            // still the empty one from initView if no refresh has succeeded.
            if (type.equals("refresh")) {
                invoiceListAdapter = new RepeatRelationListAdapter(mActivity, R.layout.repeat_list_item,"reimbfinishinv", (ArrayList<RepeatRelatingResult.DataBean.ListBean>) repeatRelatingResult.getData().getList());
            }
            //设置item点击事件
            invoiceListAdapter.setOnItemClickListener(new RepeatRelationListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String onClickType) {
                    // Only "detail" clicks act, opening HandleDetailActivity with the row as
                    // repeatInfo and orderType "yqs".
                    if (onClickType.equals("detail")) {
                        Intent intent = new Intent(mActivity, HandleDetailActivity.class);
                        intent.putExtra("repeatInfo", compalints.get(position));
                        intent.putExtra("orderType","yqs");
                        mActivity.startActivity(intent);
                    }
                }
            });

            // A load-more keeps the adapter already attached, so only a refresh calls setAdapter.
            if (type.equals("refresh")) {
                recyclerView.setAdapter(invoiceListAdapter);
            }
            // An empty load-more page hides the list only when no rows were gathered before.
            if ((type.equals("refresh") || compalints.isEmpty()) && (repeatRelatingResult.getData().getList() == null || repeatRelatingResult.getData().getList().size() == 0)) {
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            //管理数据
            if (type.equals("refresh")) {
                if (repeatRelatingResult.getData().getList() != null && repeatRelatingResult.getData().getList().size() != 0) {
                    // A non-empty refresh replaces the gathered rows.
                    compalints = (ArrayList<RepeatRelatingResult.DataBean.ListBean>) repeatRelatingResult.getData().getList();
                } else {
                    // An empty refresh clears the gathered rows, so later load-mores start from
                    // nothing.
                    compalints = new ArrayList<>();
                }
            } else if (type.equals("loadMore")) {
                if (repeatRelatingResult.getData().getList() != null && repeatRelatingResult.getData().getList().size() != 0) {
                    // Appended in place after the earlier pages; an empty page adds nothing.
                    compalints.addAll(repeatRelatingResult.getData().getList());
                }
            }
            // Both modes end here, so the adapter holds the full gathered list after every
            // code-200 response.
            invoiceListAdapter.setNewData(compalints);
        } else {
            // Reached only when the re-parsed code is not 200.
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
