/*
 * Loads the current user's invoices from a finance endpoint and shows them in a list that can be
 * refreshed by swiping down. onCreateView inflates the layout and hands it to initView, which
 * wires the views, attaches the adapter, shows the spinner and starts the first getData. onRefresh
 * repeats that request. The success callback parses the reply and, when resultcode is 200, passes
 * the raw string to setData, which fills the adapter and switches between the list and the no-data
 * text. All steps share the gson instance, the view fields and the beans replaced on each reply.
 */
package com.norviza.pushchat.finance.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.finance.adapter.InvoiceListAdapter;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.finance.model.InvoiceListBean;
import com.norviza.pushchat.finance.model.InvoiceListResultBean;
import com.norviza.pushchat.hr.base.MyBaseFragment;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.TokenUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the swipe listener in initView, so a pull gesture reaches onRefresh and
 * re-runs getData.
 */
public class WalIngFragment extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced on each successful reply by the list from the result data; the empty list made in
     * initView is never handed to the adapter.
     */
    private List<InvoiceInfo> invoiceInfos;
    private InvoiceListAdapter invoiceListAdapter;
    private String accesstoken;
    private String usercode;
    private InvoiceListBean invoiceListBean;
    private InvoiceListResultBean invoiceListResultBean;
    /**
     * Created first in initView because getData serialises the request body and both parse steps
     * need it before any reply arrives.
     */
    private Gson gson;
    private TextView tv_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fac_wal_ing, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        gson = new Gson();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        // Shows the spinner for the first load, which getData starts below; both callbacks clear
        // it, so each request ends with it hidden.
        swipeRefreshLayout.setRefreshing(true);
        invoiceInfos = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The last argument is the same string that getData sends as billtype.
        invoiceListAdapter = new InvoiceListAdapter(getActivity(), R.layout.invoice_list_item, "onreimbinv");
        recyclerView.setAdapter(invoiceListAdapter);
        // Runs only after the adapter is attached, so setData always has an adapter to fill.
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        // Read again on each request, so a refresh uses whichever user is current at that moment.
        usercode = UAUser.user().getItem().getUserCode();
        accesstoken = TokenUtils.getInstance().getLocalToken(getActivity());
        String url = "https://finance.example/reimb/queryOnReimbInv";
        Map<String, String> map = new HashMap<>();
        map.put("usercode", usercode);
        // The body sent is the Gson form of this map, for example
        // {"usercode":"U01","billtype":"onreimbinv"}.
        map.put("billtype", "onreimbinv");

        HttpUtils_cookie.client.postWeiJson(url, gson.toJson(map), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("data---", result);
                // Stops the spinner before parsing, so it also stops when the result code is not
                // 200.
                swipeRefreshLayout.setRefreshing(false);
                invoiceListBean = gson.fromJson(result, InvoiceListBean.class);
                if (invoiceListBean.getResultcode() == 200) {
                    setData(result);
                } else {
                    // Shows the server's msg and leaves the rows already on screen unchanged.
                    UAApplication.showToast(invoiceListBean.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                swipeRefreshLayout.setRefreshing(false);
                // A transport failure shows a fixed network-error toast and also keeps the current
                // rows.
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    private void setData(String s) {
        // Parses and checks the code again, so the method works from any response string on its
        // own, not only after the caller's check.
        invoiceListBean = gson.fromJson(s, InvoiceListBean.class);
        if (invoiceListBean.getResultcode() == 200) {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            invoiceListResultBean = invoiceListBean.getResultdata();
            invoiceInfos = invoiceListResultBean.getData();
            // Hands the new list to the adapter before the size check, so an empty reply still
            // replaces the old rows.
            invoiceListAdapter.setNewData(invoiceInfos);
            // An empty list hides the list and shows the no-data text instead.
            if (invoiceInfos.size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

}
