/*
 * Shows a paged, pull-to-refresh list of rows fetched from one endpoint with type 31, five rows
 * per page. initView issues the first refresh. Pull gestures call onRefresh or onLoadMore, which
 * set page and call getData. getData's callback hands a code-200 response to setData, which
 * recomputes allPages, builds the adapter once, and then replaces or extends compalints before
 * pushing it into the adapter. The click handlers read compalints by position, so that list and
 * the adapter's rows must stay in step.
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
 * description: 拒绝待审批Fragment
 */
public class RejectedApprovalFragment extends UABaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    /**
     * Most recent parsed response; getData's callback and setData each overwrite it.
     */
    private ComplaintListResult complaintListResult;
    private RecyclerView recyclerView;
    private ComplaintListAdapter invoiceListAdapter;
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * Rows gathered across pages: a refresh replaces it, each load-more appends to it, and item
     * clicks index into it by adapter position.
     */
    private ArrayList<ComplaintListResult.DataBean.ListBean> compalints = new ArrayList<>();
    private Activity mActivity;
    private Gson gson;

    /**
     * One-based page sent with the next request; onRefresh resets it to 1, onLoadMore advances it
     * and a network error on load-more moves it back.
     */
    private int page = 1;
    /**
     * Stays 0 until the first code-200 response, and while it is 0 onLoadMore skips its
     * end-of-list check.
     */
    private int allPages = 0; //总页数
    /**
     * Page size sent as size, and the divisor in the allPages ceiling division.
     */
    private int pageNum = 5;
    private TextView tv_nodata;

    private ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rejected_approve, container, false);
        initView(view);
        return view;
    }

    /**
     * getData's callback uses swipeRefreshLayout, recyclerView and tv_nodata, so they are looked
     * up before the first request is sent.
     */
    private void initView(View view) {
        mActivity = getActivity();
        gson = new Gson();

        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        //刷新和加载
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        tv_nodata = view.findViewById(R.id.tv_nodata);

        getData("refresh");
    }


    //刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 刷新页面数
        page = 1;
        // 刷新关闭交给接口回调时加入刷新数据设置中
        getData("refresh");

    }

    //加载
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // page is advanced before the check, so on page 5 of 5 it becomes 6 and the request is
        // refused; it is not moved back here and stays past the end until onRefresh sets it to 1.
        page++;
        if (page > allPages && allPages != 0) {
            ToastUtil.showToast(mActivity, "没有更多数据了");
            // No request will end the pull gesture in this branch, so both spinners are stopped
            // here.
            refreshlayout.finishRefresh();
            refreshlayout.finishLoadMore();
            return;
        }
        getData("loadMore");

    }

    /**
     * Posts page, size and a fixed type of 31 as JSON; the type argument is "refresh" or
     * "loadMore" and only steers setData and the rollback on error.
     */
    private void getData(final String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageNum);
        params.put("type", 31);

        HttpUtils_cookie.client.postWeiJsonJS("https://api.example/complaints/subcenter/getOrderSignList", gson.toJson(params), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String output) {
                // Both spinners are stopped whichever gesture started the call.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                complaintListResult = gson.fromJson(output, ComplaintListResult.class);
                // Only code 200 reaches setData; any other code shows the server's msg and leaves
                // the list and page as they were.
                if (complaintListResult.getCode() == 200) {
                    setData(output, type);
                } else {
                    UAApplication.showToast(complaintListResult.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // Rolling page back after a failed load-more makes the next pull ask for the same
                // page again.
                if (type.equals("loadMore")) {
                    page--;
                }
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * The adapter is built on the first response with only that page's rows, then setNewData swaps
     * in the gathered list.
     */
    private void setData(String output, final String type) {
        // Parses output a second time instead of reusing the object set in the callback.
        complaintListResult = gson.fromJson(output, ComplaintListResult.class);
        int total = complaintListResult.getData().getTotal();
        // Ceiling division: total 23 with pageNum 5 gives (23 + 4) / 5 = 5 pages; total 0 gives 0,
        // which leaves onLoadMore's end check off.
        allPages = (total + pageNum - 1) / pageNum;
        if (complaintListResult.getCode() == 200) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Later responses skip this block, so the listener set here serves every page loaded
            // afterwards.
            if (invoiceListAdapter == null) {
            invoiceListAdapter = new ComplaintListAdapter(mActivity, R.layout.complaint_list_item, "rejected", (ArrayList<ComplaintListResult.DataBean.ListBean>) complaintListResult.getData().getList());
            //设置item点击事件
            invoiceListAdapter.setOnItemClickListener(new ComplaintListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String onClickType) {
                    // A checkbox click flips the row's clicked flag in compalints and redraws only
                    // that row.
                    if (onClickType.equals("checkbox")) { //checkbox
                        if (!compalints.get(position).isClicked()) {
                            compalints.get(position).setClicked(true);
                        } else {
                            compalints.get(position).setClicked(false);
                        }
                        invoiceListAdapter.notifyItemChanged(position);
                    } else if (onClickType.equals("detail")) {
                        // A detail click opens HandleDetailActivity with the row as complaintInfo
                        // and orderType "ybh".
                        Intent intent = new Intent(mActivity, HandleDetailActivity.class);
                        intent.putExtra("complaintInfo", compalints.get(position));
                        intent.putExtra("orderType", "ybh");
                        mActivity.startActivity(intent);
                    }
                }
            });

            recyclerView.setAdapter(invoiceListAdapter);
            }

            // An empty load-more page hides the list only when no rows were gathered before.
            if ((type.equals("refresh") || compalints.isEmpty()) && (complaintListResult.getData().getList() == null || complaintListResult.getData().getList().size() == 0)) {
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            //管理数据
            if (type.equals("refresh")) {
                // A refresh replaces the rows; an empty page leaves none.
                if (complaintListResult.getData().getList() != null && complaintListResult.getData().getList().size() != 0) {
                    // The response's own list becomes the gathered list, so later load-more pages
                    // are appended to it.
                    compalints = (ArrayList<ComplaintListResult.DataBean.ListBean>) complaintListResult.getData().getList();
                } else {
                    compalints = new ArrayList<>();
                }
            } else if (type.equals("loadMore")) {
                if (complaintListResult.getData().getList() != null && complaintListResult.getData().getList().size() != 0) {
                    // An empty load-more page adds nothing, and the rows already shown stay.
                    compalints.addAll(complaintListResult.getData().getList());
                }
            }
            // Runs for both modes, so after every code-200 response the adapter holds the whole
            // gathered list.
            invoiceListAdapter.setNewData(compalints);

        } else {
            // Reached only if the re-parsed code is not 200, which the callback has already
            // checked.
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

        // The isRegistered check makes unregister conditional, so destroy leaves EventBus alone
        // when this fragment was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
