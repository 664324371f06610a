/*
 * Pages through sale orders with status 4 for the current organisation, ten per request, in a list
 * that supports pull-to-refresh and load-more. Resuming or refreshing restarts at page 1.
 * Load-more continues from the page counter. getDate first checks that counter against the
 * server's page count, then fetches and folds the result into a shared list bound to the adapter.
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

/**
 * Holds the paging state and list for the status-4 tab; all changes happen on resume, on
 * refresh/load-more gestures and in the request callback.
 */
public class MtBuyOut4Fragment extends UABaseFragment {
private SmartRefreshLayout refreshLayout;
    private MTByItemAdapter mtListItemAdapter;
    private int page = 1;
    private int AllPages = 1;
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
        super.onResume();
        page = 1;
        getDate();
    }

    /**
     * Binds the list, empty-state text and refresh layout from the shared layout, then wires both
     * gestures to getDate.
     */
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
                page = 1;
                getDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDate();
            }
        });
    }

    private void getDate() {
        String url = "https://ms.corp.example/materials/order/sale/list?pkOrg=" + UAApplication.pkOrg + "&status=4&pageNum=" + page + "&pageSize=" + 10;
        // Skips the request once page has passed the last known page count. AllPages 0 is excluded
        // from the check, so a zero count never blocks a request.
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
                // The dialog and indicators are closed before parsing, so they stop even when the
                // body is null or the result code is not 200.
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (json != null) {
                    MTBuyInBean mtBuyInBean = new Gson().fromJson(json, MTBuyInBean.class);
                    // Any other result code leaves the list, page and AllPages unchanged.
                    if (mtBuyInBean.getResultcode() == 200) {
                        if (page == 1) {
                            AllDataList.clear();
                            if (mtBuyInBean.getResultdata().getRecords().size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                            } else {
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                        // Example: pages "5" sets AllPages to 5. If page was 2 it becomes 3. Had
                        // page already been 6, it would stay 6 and the next load-more would be
                        // stopped by the guard.
                        AllPages = Integer.parseInt(mtBuyInBean.getResultdata().getPages());
                        if (page <= Integer.parseInt(mtBuyInBean.getResultdata().getPages())) {
                            page++;
                        }
                        // New records are appended after the existing ones and the whole list is
                        // given to the adapter again.
                        AllDataList.addAll(mtBuyInBean.getResultdata().getRecords());
                        mtListItemAdapter.setNewData(AllDataList);
                    }
                }
            }

            @Override
            public void onError(String json) {
                // Failure keeps page where it was, so a retry requests the same page.
                super.onError(json);
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
