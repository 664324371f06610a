/*
 * Shows sale orders for the current organisation with no status filter, ten per request, in a list
 * with pull-to-refresh and load-more. The page counter, the last known page count and the
 * accumulated record list carry state between calls. Resume and refresh set the counter to 1
 * before calling getDate, while load-more continues from the counter. The request callback updates
 * the count, advances the counter and appends records to the list shown by the adapter.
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

public class MtBuyOutFragment extends UABaseFragment {
    private SmartRefreshLayout refreshLayout;
    private MTByItemAdapter mtListItemAdapter;
    /**
     * Next page to request, starting at 1. Advanced only when a response reports at least that
     * many pages.
     */
    private int page = 1;
    /**
     * Starts at 1 so the first getDate passes its guard before any response has arrived.
     */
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

    /**
     * Checks whether more pages remain, then requests the current one. The callback decides from
     * page == 1 whether to replace or extend the list, so page must still hold the requested
     * number when the response arrives.
     */
    private void getDate() {
        // Unlike the sibling fragments this query has no status parameter, so it covers orders of
        // every status.
        String url = "https://ms.corp.example/materials/order/sale/list?pkOrg=" + UAApplication.pkOrg + "&pageNum=" + page + "&pageSize=" + 10;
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
                // A null body only stops the indicators; the list and paging state stay as they
                // were.
                if (json != null) {
                    MTBuyInBean mtBuyInBean = new Gson().fromJson(json, MTBuyInBean.class);
                    if (mtBuyInBean.getResultcode() == 200) {
                        // Page 1 means a fresh load: the old records are dropped, and the
                        // empty-state text follows whether this first page returned any records.
                        if (page == 1) {
                            AllDataList.clear();
                            if (mtBuyInBean.getResultdata().getRecords().size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                            } else {
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                        // The page count is refreshed from every successful response, so the guard
                        // in getDate always uses the latest value.
                        AllPages = Integer.parseInt(mtBuyInBean.getResultdata().getPages());
                        if (page <= Integer.parseInt(mtBuyInBean.getResultdata().getPages())) {
                            page++;
                        }
                        // Records accumulate across pages, and the adapter receives the full list
                        // each time.
                        AllDataList.addAll(mtBuyInBean.getResultdata().getRecords());
                        mtListItemAdapter.setNewData(AllDataList);
                    }
                }
            }

            // On failure page is not advanced, so another load-more retries the same page after
            // the toast.
            @Override
            public void onError(String json) {
                super.onError(json);
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
