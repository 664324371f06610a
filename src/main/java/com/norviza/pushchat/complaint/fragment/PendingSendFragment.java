/*
 * Lists complaint orders for request type 21 with pull-to-refresh and paging, opening
 * HandleDetailActivity with orderType "yfs" when an item's detail is tapped. Initialisation loads
 * page 1, and later pulls go through onRefresh or onLoadMore, which adjust the shared page field
 * before getData posts the request. On a 200 response setData updates allPages, builds and
 * attaches the adapter once, and replaces the compalints list on refresh or appends to it on
 * load-more. The adapter's click callback reads rows back from compalints by position, so that
 * list and the adapter contents must stay in step.
 */
package com.norviza.pushchat.complaint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.complaint.HandleDetailActivity;
import com.norviza.pushchat.complaint.adapter.ComplaintDetailDialog;
import com.norviza.pushchat.complaint.adapter.ComplaintListAdapter;
import com.norviza.pushchat.complaint.model.ComplaintListResult;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 待发送
 */
public class PendingSendFragment extends UABaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private Activity mActivity;
    private ProgressDialog pd;
    private Gson gson;
    private SmartRefreshLayout swipeRefreshLayout;   //刷新控件
    /**
     * Current page, starting at 1; reset on refresh, raised on load-more, and lowered again if
     * that load-more request fails.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; 0 means unknown or empty, and onLoadMore then
     * does not block the request.
     */
    private int allPages = 0;
    private int pageNum = 10;  //每页的条数
    private ComplaintListResult complaintListResult;
    private ComplaintListAdapter invoiceListAdapter;
    /**
     * Backing list for the rows; the adapter gets it through setNewData, and click positions index
     * into it.
     */
    private ArrayList<ComplaintListResult.DataBean.ListBean> compalints = new ArrayList<>();
    private ComplaintDetailDialog complaintDetailDialog;
    private TextView tv_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares its layout with PendingHandleFragment.
        View view = inflater.inflate(R.layout.fragment_pending_approve, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mActivity = getActivity();
        gson = new Gson();
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        // The initial request uses page 1 and the "refresh" path, so the first response creates
        // the adapter.
        getData("refresh");
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        getData("refresh");

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page = page + 1;
        // Example: a total of 41 gives allPages = 5, so a pull while on page 5 turns page into 6,
        // shows the toast and sends nothing. When allPages is 0 the request is still made.
        if (page > allPages && allPages != 0) {
            ToastUtil.showToast(mActivity, "没有更多数据了");
            // Both the refresh and the load-more animations are ended so that neither is left
            // spinning.
            refreshlayout.finishRefresh();
            refreshlayout.finishLoadMore();
            return;
        } else {
            getData("loadMore");
        }
    }

    /**
     * The type string only decides how setData merges the result and whether onError rolls the
     * page back; the server body carries page, size and the fixed type 21.
     */
    private void getData(final String type) {
        Map map = new HashMap();
        map.put("page", page);
        map.put("size", pageNum);
        map.put("type", 21);
        HttpUtils_cookie.client.postWeiJsonJS("https://complaint-service.example/complaints/subcenter/getOrderSignList", gson.toJson(map), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                // Finishing before the code check means a server-side error still stops the
                // animation.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                complaintListResult = gson.fromJson(json, ComplaintListResult.class);
                if (complaintListResult.getCode() == 200) {
                    setData(json, type);
                } else {
                    // When the code is not 200, only a toast is shown and the current rows stay.
                    UAApplication.showToast(complaintListResult.getMsg());
                }
            }

            @Override
            public void onError(String err) {
                if (type.equals("loadMore")) {
                    // Restores the page that onLoadMore advanced, so retrying fetches the same
                    // page rather than skipping one.
                    page = page - 1;
                }
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    private void setData(String json, final String type) {
        complaintListResult = gson.fromJson(json, ComplaintListResult.class);
        // Rounds up: a total of 41 gives (41+9)/10 = 5, a total of 40 gives 49/10 = 4, and a total
        // of 0 gives 0.
        allPages = (complaintListResult.getData().getTotal() + pageNum - 1) / pageNum;
        if (complaintListResult.getCode() == 200) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Created on the first successful response only; its initial list is that response's
            // list, and later data arrives through setNewData.
            if (invoiceListAdapter == null) {
            invoiceListAdapter = new ComplaintListAdapter(mActivity, R.layout.complaint_list_item, "pendingSend", (ArrayList<ComplaintListResult.DataBean.ListBean>) complaintListResult.getData().getList());
            invoiceListAdapter.setOnItemClickListener(new ComplaintListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String clickType) {
                    // Toggles the row's clicked flag and refreshes that single position.
                    if (clickType.equals("checkbox")) {
                        if (!compalints.get(position).isClicked()) {
                            compalints.get(position).setClicked(true);
                        } else {
                            compalints.get(position).setClicked(false);
                        }
                        invoiceListAdapter.notifyItemChanged(position);
                    } else if (clickType.equals("detail")) {
                        Intent intent = new Intent(mActivity, HandleDetailActivity.class);
                        intent.putExtra("complaintInfo", compalints.get(position));
                        intent.putExtra("orderType", "yfs");
                        mActivity.startActivity(intent);
                    }
                }
            });
            }
            // Attaching again only when a different adapter is set avoids resetting scroll
            // position on every page.
            if (recyclerView.getAdapter() != invoiceListAdapter) {
                recyclerView.setAdapter(invoiceListAdapter);
            }
            // An empty placeholder is shown for an empty refresh, or for an empty load-more when
            // no rows exist yet; otherwise an empty page keeps the shown rows.
            if ((type.equals("refresh") || compalints.isEmpty()) && (complaintListResult.getData().getList() == null || complaintListResult.getData().getList().size() == 0)) {
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            if (type.equals("refresh")) {
                if (complaintListResult.getData().getList() == null || complaintListResult.getData().getList().size() == 0) {
                    // On refresh the list is replaced wholesale, with a new empty list when the
                    // response has no items.
                    compalints = new ArrayList<>();
                } else {
                    compalints = (ArrayList<ComplaintListResult.DataBean.ListBean>) complaintListResult.getData().getList();
                }
            } else if (type.equals("loadMore")) {
                if (complaintListResult.getData().getList() == null || complaintListResult.getData().getList().size() == 0) {
                } else {
                    // Load-more adds the new items after the existing ones and ignores an empty
                    // page.
                    compalints.addAll(complaintListResult.getData().getList());
                }
            }
            // Runs for both refresh and load-more so the adapter always holds the latest list.
            invoiceListAdapter.setNewData(compalints);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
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
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registration check makes onDestroy work whether or not this fragment subscribed to
        // the default EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
