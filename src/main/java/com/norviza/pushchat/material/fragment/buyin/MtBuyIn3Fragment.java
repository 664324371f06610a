/*
 * Pages through buy-in order records with status 3 for the current pkOrg and shows them in a list
 * with pull-to-refresh and load-more. onCreateView inflates the layout, and initView binds the
 * RecyclerView, its adapter and the two refresh listeners. onResume, a pull and a load-more each
 * call getDate, the only loading path. The shared page field picks the page to fetch: resetting it
 * to 1 restarts the list, while each successful response advances it and records AllPages. Rows
 * pile up in AllDataList until a page-1 response clears it.
 */
package com.norviza.pushchat.material.fragment.buyin;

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

public class MtBuyIn3Fragment extends UABaseFragment {
    private MTByItemAdapter mtListItemAdapter;
    /**
     * Page number used in the next request. It only grows after a 200 response, so a failure
     * retries the same page.
     */
    private int page = 1;
    /**
     * Page count from the latest response. The initial 1 allows the first request for page 1.
     */
    private int AllPages = 1;
    /**
     * Rows gathered across pages since the last page-1 response. The whole list is given to the
     * adapter after each load.
     */
    private ArrayList<MTBuyInBean.ResultdataDTO.RecordsDTO> AllDataList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private TextView tvNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mt_buyin1, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts at page 1, so the list is reloaded from the top rather than
        // extended.
        page = 1;
        getDate();
    }

    private void initView(View view) {
        RecyclerView rcBuyIn = view.findViewById(R.id.rcBuyIn);
        tvNoData = view.findViewById(R.id.tvNoData);
        rcBuyIn.setLayoutManager(new LinearLayoutManager(getActivity()));
        mtListItemAdapter = new MTByItemAdapter(getActivity(), R.layout.item_mt_buy_in, 1);
        rcBuyIn.setAdapter(mtListItemAdapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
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
                // No reset here: the request goes to the page the counter was advanced to by the
                // last success.
                getDate();
            }
        });
    }

    private void getDate() {
        String url = "https://portal.example/materials/order/buy/list?pkOrg=" + UAApplication.pkOrg + "&status=3" + "&pageNum=" + page + "&pageSize=10";
        // Blocks requests past the last page. With pages "1", page becomes 2 after the first load,
        // so load-more only shows the toast. While AllPages is 0 the check never fires.
        if (page > AllPages && AllPages != 0) {
            ToastUtil.showToast(getActivity(), "没有更多数据了");
            refreshLayout.finishRefresh();
            // Either gesture may have called this, so both spinners are stopped.
            refreshLayout.finishLoadMore();
        } else {
            showLoadingDialog();
            HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String data) {
                    dismissLoadingDialog();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (data != null) {
                        Gson gson = new Gson();
                        MTBuyInBean buyInBean = gson.fromJson(data, MTBuyInBean.class);
                        // When the code is not 200, the list and page stay as they were and no
                        // message is shown.
                        if (buyInBean.getResultcode() == 200) {
                            // Only page 1 empties the list and toggles the empty-state label.
                            // Later pages add to the end.
                            if (page == 1) {
                                AllDataList.clear();
                                if (buyInBean.getResultdata().getRecords().size() == 0) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                } else {
                                    tvNoData.setVisibility(View.GONE);
                                }
                            }
                            // Integer.parseInt throws if pages is not a decimal integer string.
                            AllPages = Integer.parseInt(buyInBean.getResultdata().getPages());
                            // If pages is "0", page never leaves 1, so every load-more fetches
                            // page 1 again and replaces the list.
                            if (page <= Integer.parseInt(buyInBean.getResultdata().getPages())) {
                                page++;
                            }
                            AllDataList.addAll(buyInBean.getResultdata().getRecords());
                            mtListItemAdapter.setNewData(AllDataList);
                        }
                    }
                }

                @Override
                public void onError(String data) {
                    super.onError(data);
                    dismissLoadingDialog();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
