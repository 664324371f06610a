/*
 * Shows the handling records of one complaint order as a list. initView reads orderType and picks
 * where the handle id comes from. A repeat notice first asks getHandleIdByRepeatRelationNoticeId
 * for it, and any other type takes it from the complaintDetailInfo argument. getData then fetches
 * the order detail, and setData hands its record list to the adapter. The refresh spinner is
 * switched on in initView and cleared on every callback path that ends the chain.
 */
package com.norviza.pushchat.complaint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.complaint.adapter.HandleRecodeListAdapter;
import com.norviza.pushchat.complaint.model.ComplaintListResult;
import com.norviza.pushchat.complaint.model.HandIdResult;
import com.norviza.pushchat.complaint.model.OrderDetailResult;
import com.norviza.pushchat.complaint.model.RepeatRelatingResult;
import com.norviza.pushchat.complaint.view.OrderRefundProcessDecoration;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class HandleRecodeFragment extends UABaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Parses response bodies. It is assigned twice in initView, both times before any request.
     */
    private Gson gson;
    private ProgressDialog pd;
    private Activity mActivity;
    private TextView tv_nodata;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the arguments only for types other than a repeat notice, so it stays null for
     * "yqs"/"wqs".
     */
    private ComplaintListResult.DataBean.ListBean complaintDetailInfo;
    private HandleRecodeListAdapter handleRecodeListAdapter;

    private OrderDetailResult orderDetailResult;
    private String orderType;

    private RepeatRelatingResult.DataBean.ListBean repeatRelatingInfo;
    /**
     * Last handle id response. It is kept as a field but read only inside its own callback.
     */
    private HandIdResult handIdResult;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_handle_recode, container, false);
        initView(view);

        return view;
    }


    private void initView(View view) {
        mActivity=getActivity();
        gson=new Gson();
        orderType=getArguments().getString("orderType");
        gson = new Gson();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        // The spinner stays on until a request callback clears it. With a null orderType no
        // request is made.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new OrderRefundProcessDecoration(mActivity));
        handleRecodeListAdapter = new HandleRecodeListAdapter(getActivity(), R.layout.handele_recode_item, "reimbfinishinv");

        recyclerView.setAdapter(handleRecodeListAdapter);
        if (orderType != null) {
            // Unlike HandleAllDetailFragment, the repeat branch reads only "repeatInfo" and the
            // other branch reads only "complaintDetailInfo".
            if (orderType.equals("yqs") || orderType.equals("wqs")) {
                repeatRelatingInfo = (RepeatRelatingResult.DataBean.ListBean) getArguments().getSerializable("repeatInfo");
                getHandleIdByRepeatRelationNoticeId();
            } else {
                complaintDetailInfo = (ComplaintListResult.DataBean.ListBean) getArguments().getSerializable("complaintDetailInfo");
                // complaintDetailInfo must be present for these types; its handle id goes straight
                // to getData.
                getData(complaintDetailInfo.getHandleId());
            }

        }


    }

    /**
     * Exchanges the notice id for a handle id. On code 200 the spinner stays on for getData. A
     * non-200 code or a network error clears it here and shows a toast.
     */
    private void getHandleIdByRepeatRelationNoticeId() {
        HttpUtils_cookie.client.getWeiJsonJS(Constants.getHandleIdByRepeatRelationNoticeId + "?id="+repeatRelatingInfo.getId(), new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
                Log.e("getAssignPersonnel+", result);
                handIdResult = gson.fromJson(result, HandIdResult.class);
                if (handIdResult.getCode() == 200) {
                    getData(handIdResult.getData().getHandleId());
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    UAApplication.showToast(handIdResult.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                swipeRefreshLayout.setRefreshing(false);
                UAApplication.showToast("网络请求错误！");

            }
        });
    }


    /**
     * Fetches the order detail and clears the spinner before parsing the body, so it stops
     * whatever the code is. Only code 200 reaches setData.
     */
    private void getData(String handleId) {
        HttpUtils_cookie.client.getWeiJsonJS("https://complaints.example/complaints/subcenter/orderDetail?handleId="+handleId, new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
                swipeRefreshLayout.setRefreshing(false);
                Log.e("orderDetailResult", result);
                orderDetailResult = gson.fromJson(result, OrderDetailResult.class);
                if (orderDetailResult.getCode() == 200) {
                    setData();
                } else {
                    UAApplication.showToast(orderDetailResult.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                swipeRefreshLayout.setRefreshing(false);
                UAApplication.showToast("网络请求错误！");

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the list and gives it the record list, then swaps in tv_nodata when that list has no
     * entries. The adapter gets the empty list as well.
     */
    private void setData() {
        tv_nodata.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        handleRecodeListAdapter.setNewData(orderDetailResult.getData().getOrderRecord());
        if (orderDetailResult.getData().getOrderRecord().size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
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

    @Override
    public void onRefresh() {


    }
}
