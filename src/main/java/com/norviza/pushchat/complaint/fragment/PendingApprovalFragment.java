/*
 * Lists complaint orders in pages of pageNum rows, with pull-to-refresh and load-more. initView
 * and onRefresh request page 1 as a "refresh", and onLoadMore advances page and requests a
 * "loadMore". getData posts page, size and type as JSON, and on code 200 setData works out
 * allPages and then replaces or extends compalints. page, allPages and compalints are shared
 * between these calls and the item click listener. That listener opens HandleDetailActivity for a
 * row or toggles the row's checkbox flag.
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

public class PendingApprovalFragment extends UABaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private Gson gson;
    private ProgressDialog pd;
    private Activity mActivity;
    private TextView tv_nodata;
    /**
     * 1-based page to request. onLoadMore raises it before the request, and onError lowers it
     * again when a load-more fails.
     */
    private int page = 1;
    /**
     * Page count from the last successful response. It is 0 until then, and 0 turns off the
     * end-of-list check in onLoadMore.
     */
    private int allPages = 0;
    /**
     * Rows per page; it is sent as size and used to derive allPages.
     */
    private int pageNum = 5;
    private RecyclerView recyclerView;
    private ComplaintListAdapter invoiceListAdapter;
    private SmartRefreshLayout swipeRefreshLayout;

    private ComplaintListResult complaintListResult;
    /**
     * Rows gathered so far; both the adapter and the click listener index into it.
     */
    private ArrayList<ComplaintListResult.DataBean.ListBean> compalints = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_approve, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        mActivity = getActivity();
        gson = new Gson();

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        tv_nodata = view.findViewById(R.id.tv_nodata);


        getData("refresh");


    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page here is the only way back to 1 after a load-more has gone past the end.
        page = 1;
        getData("refresh");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Example: a total of 12 gives allPages 3. From page 3, the next call makes page 4, which
        // is past the end, so both indicators stop and a toast is shown without any request. page
        // stays at 4, so later load-mores stop the same way until a refresh.
        page++;

        if (page > allPages && allPages != 0) {
            ToastUtil.showToast(mActivity, "没有更多数据了");
            refreshlayout.finishRefresh();
            refreshlayout.finishLoadMore();
            return;
        }
        getData("loadMore");
    }


    /**
     * type only tells refresh from load-more in the callbacks. The request always asks for the
     * current page with size pageNum.
     */
    private void getData(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", pageNum);
        map.put("type", 3);
        HttpUtils_cookie.client.postWeiJsonJS("https://complaints.example/complaints/subcenter/getOrderSignList", gson.toJson(map), new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
                // Both indicators are stopped before the code is checked, whichever gesture
                // started the request.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                complaintListResult = gson.fromJson(result, ComplaintListResult.class);

                if (complaintListResult.getCode() == 200) {
                    setData(result, type);
                } else {
                    UAApplication.showToast(complaintListResult.getMsg());
                }


            }

            @Override
            public void onError(String error) {
                // Stepping back makes a retry ask for the page that failed. A failed refresh
                // leaves page at 1.
                if (type.equals("loadMore")) {
                    page--;
                }
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                UAApplication.showToast("网络请求错误！");

            }
        });
    }


    private void setData(String result, String loadType) {
        // The raw body is parsed again here, independently of the parse in getData.
        complaintListResult = gson.fromJson(result, ComplaintListResult.class);
        int allNum = complaintListResult.getData().getTotal();
        // Ceiling division: a total of 12 at 5 per page gives (12+4)/5 = 3 pages, a total of 10
        // gives 2, and a total of 0 gives 0.
        allPages = (allNum + pageNum - 1) / pageNum;
        if (complaintListResult.getCode() == 200) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on refresh or when none exists yet. The listener indexes
            // compalints, the accumulated list that setNewData later hands to the adapter.
            if (invoiceListAdapter == null || loadType.equals("refresh")) {
            invoiceListAdapter = new ComplaintListAdapter(mActivity, R.layout.complaint_list_item, "approveHandle", (ArrayList<ComplaintListResult.DataBean.ListBean>) complaintListResult.getData().getList());
            invoiceListAdapter.setOnItemClickListener(new ComplaintListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String type) {
                    if (type.equals("checkbox")) {
                        // Flips the row's clicked flag and redraws only that row.
                        if (!compalints.get(position).isClicked()) {
                            compalints.get(position).setClicked(true);
                        } else {
                            compalints.get(position).setClicked(false);
                        }
                        invoiceListAdapter.notifyItemChanged(position);
                    } else if (type.equals("detail")) {   //详情
                        Intent intent = new Intent(mActivity, HandleDetailActivity.class);
                        intent.putExtra("complaintInfo", compalints.get(position));
                        intent.putExtra("orderType", "dsp");
                        mActivity.startActivity(intent);
                    }
                }
            });
            recyclerView.setAdapter(invoiceListAdapter);
            }
            // An empty load-more page shows tv_nodata only when no rows were gathered before.
            if ((loadType.equals("refresh") || compalints.isEmpty()) && (complaintListResult.getData().getList() == null || complaintListResult.getData().getList().size() == 0)) {
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // Refresh replaces the list, an empty page with an empty list. Load-more appends to
            // the list an earlier refresh set.
            if (loadType.equals("refresh")) {
                if (complaintListResult.getData().getList() != null && complaintListResult.getData().getList().size() != 0) {
                    // On refresh, compalints becomes the response's own list object, the same one
                    // the new adapter was built with.
                    compalints = (ArrayList<ComplaintListResult.DataBean.ListBean>) complaintListResult.getData().getList();
                } else {
                    compalints = new ArrayList<>();
                }

            } else if (loadType.equals("loadMore")) {
                if (complaintListResult.getData().getList() != null && complaintListResult.getData().getList().size() != 0) {
                    // An empty or null page leaves compalints unchanged.
                    compalints.addAll(complaintListResult.getData().getList());
                }

            }
            // Hands the accumulated list to the adapter after each successful load, so the adapter
            // shows compalints rather than just the latest page.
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
    public void onClick(View view) {
        switch (view.getId()) {


        }
    }


    /**
     * Unregisters from the default EventBus only when registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
