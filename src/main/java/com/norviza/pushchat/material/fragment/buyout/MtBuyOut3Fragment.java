/*
 * Lists sale orders with status 3 for the current organisation in a refreshable list, ten per
 * request. A fresh load (resume or pull-to-refresh) sets page to 1 before calling getDate, while
 * load-more reuses the page the last success advanced to. Each successful response updates the
 * known page count, advances page and appends its records to one list that is handed back to the
 * adapter.
 */
package com.norviza.pushchat.material.fragment.buyout;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.material.adapter.MTByItemAdapter;
import com.norviza.pushchat.material.bean.MTBuyInBean;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class MtBuyOut3Fragment extends UABaseFragment {

    private SmartRefreshLayout refreshLayout;
    private MTByItemAdapter mtListItemAdapter;
    /**
     * 1-based page to request next; only a successful response moves it forward.
     */
    private int page = 1;
    private int AllPages = 1;
    /**
     * Accumulates records across pages; it is emptied only when a page-1 response arrives.
     */
    private ArrayList<MTBuyInBean.ResultdataDTO.RecordsDTO> AllDataList = new ArrayList<>();
    private TextView tvNoData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mt_buyin1, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        // Reloads from the first page every time the fragment resumes, discarding how far the user
        // had scrolled through pages.
        super.onResume();
        page = 1;
        getDate();
    }

    private void initView(View view) {
        RecyclerView rcBuyIn = view.findViewById(R.id.rcBuyIn);
        tvNoData = view.findViewById(R.id.tvNoData);
        rcBuyIn.setLayoutManager(new LinearLayoutManager(getActivity()));
        mtListItemAdapter = new MTByItemAdapter(getActivity(), R.layout.item_mt_buy_in, 0);
        rcBuyIn.setAdapter(mtListItemAdapter);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh starts over, so the reset must come before getDate builds its
                // request.
                page = 1;
                getDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No reset here: getDate uses the page left by the previous success, which is how
                // successive pages are reached.
                getDate();
            }
        });
    }

    private void getDate() {
        // The status=3 filter is what separates this list from its sibling fragments, which differ
        // only in this query.
        String url = "https://ms.corp.example/materials/order/sale/list?pkOrg=" + UAApplication.pkOrg + "&status=3&pageNum=" + page + "&pageSize=" + 10;
        if (page > AllPages && AllPages != 0) {
            ToastUtil.showToast(getActivity(), "没有更多数据了");
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        showLoadingDialog();
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (json != null) {
                    MTBuyInBean mtBuyInBean = new Gson().fromJson(json, MTBuyInBean.class);
                    if (mtBuyInBean.getResultcode() == 200) {
                        // A page-1 response marks a fresh load, so old records are dropped. The
                        // empty-state text is shown only if this first page has no records; later
                        // pages never change it.
                        if (page == 1) {
                            AllDataList.clear();
                            if (mtBuyInBean.getResultdata().getRecords().size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                            } else {
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                        AllPages = Integer.parseInt(mtBuyInBean.getResultdata().getPages());
                        if (page <= Integer.parseInt(mtBuyInBean.getResultdata().getPages())) {
                            page++;
                        }
                        AllDataList.addAll(mtBuyInBean.getResultdata().getRecords());
                        // The full accumulated list is passed each time, not just the page just
                        // received.
                        mtListItemAdapter.setNewData(AllDataList);
                    }
                }
            }

            @Override
            public void onError(String json) {
                // Besides the toast, the loading dialog and both indicators are closed so the
                // screen is usable again.
                super.onError(json);
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
