/*
 * Shows materials sale orders with status 1, ten per request, in a pull-to-refresh list whose rows
 * are parsed into MTBuyInBean records. Pull-to-refresh and onResume put page back to 1 and call
 * getDate; load-more calls it with the page the last successful response left. On a code-200 reply
 * the callback records the page count, advances page, appends the records to AllDataList and
 * passes the whole list to the adapter.
 */
package com.norviza.pushchat.material.fragment.buyout;

import android.os.Bundle;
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
 * 物料--卖出（status=1）
 */
public class MtBuyOut1Fragment extends UABaseFragment {
    private SmartRefreshLayout refreshLayout;
    /**
     * 当前页
     */
    private int page = 1;

    /**
     * 总页数
     */
    private int AllPages = 1;

    private TextView tvNoData;

    /**
     * All records loaded since the last page-1 response, in load order.
     */
    private ArrayList<MTBuyInBean.ResultdataDTO.RecordsDTO> AllDataList = new ArrayList<>();
    private MTByItemAdapter mtListItemAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mt_buyin1, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment refetches page 1; page 1 is never blocked by the check in
        // getDate.
        page =1;
        getDate();
    }

    private void initView(View view) {
        RecyclerView rcBuyIn = view.findViewById(R.id.rcBuyIn);
        tvNoData = view.findViewById(R.id.tvNoData);
        rcBuyIn.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcBuyIn.setAdapter(mtListItemAdapter = new MTByItemAdapter(getActivity(), R.layout.item_mt_buy_in, 0));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDate();

            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getDate();
            }
        });

    }


    private void getDate() {
        String url = "https://ms.materials.example/materials/order/sale/list?pkOrg=" + UAApplication.pkOrg + "&status=1&pageNum=" + this.page + "&pageSize=" + 10;
        // Example: with 1 page reported, loading it moves page to 2, so any later load-more lands
        // here, shows the no-more-data toast and ends both indicators. If AllPages is 0, no
        // request is ever refused.
        if (this.page > AllPages && AllPages != 0) {
            ToastUtil.showToast(getActivity(), "没有更多数据了");
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        showLoadingDialog();
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (result != null) {
                    Gson gson = new Gson();
                    MTBuyInBean bean = gson.fromJson(result, MTBuyInBean.class);
                    // Any other result code ends silently: the indicators are already finished and
                    // the list is left as it was.
                    if (bean.getResultcode() == 200) {
                        if (page == 1) {
                            // A page-1 response discards earlier pages; the empty label is shown
                            // only when this first page has no records.
                            AllDataList.clear();
                            if (bean.getResultdata().getRecords().size()==0){
                                tvNoData.setVisibility(View.VISIBLE);
                            }else {
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                        // The page count comes as a string; parseInt throws on a non-numeric value
                        // before page advances or any records are added.
                        AllPages = Integer.parseInt(bean.getResultdata().getPages());
                        if (page <=Integer.parseInt(bean.getResultdata().getPages())){
                            page++;
                        }
                        AllDataList.addAll(bean.getResultdata().getRecords());
                        // The adapter is always given the full accumulated list, not just the new
                        // page.
                        mtListItemAdapter.setNewData(AllDataList);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // page and the list are kept, so the next load-more retries the same page.
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();

            }
        });

    }
}
