/*
 * Loads one handled complaint's order detail and shows it in the detail layout. initView picks
 * where the handle id comes from. getData fetches the detail and stores it in orderDetailResult,
 * and setData copies it into the text fields and the attachment adapter. When no list item came
 * in, getOrderType then fetches the order-type dictionary and reads orderDetailResult again from
 * its callback. Each step starts only from the previous step's success callback, so a failed or
 * non-200 step shows a toast and leaves the remaining fields as laid out.
 */
package com.norviza.pushchat.complaint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.norviza.pushchat.complaint.adapter.ComplaintFileDialog;
import com.norviza.pushchat.complaint.adapter.ComplaintFileListAdapter;
import com.norviza.pushchat.complaint.model.BackTypeResult;
import com.norviza.pushchat.complaint.model.ComplaintListResult;
import com.norviza.pushchat.complaint.model.HandIdResult;
import com.norviza.pushchat.complaint.model.OrderDetailResult;
import com.norviza.pushchat.complaint.model.RepeatRelatingResult;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail screen for one handled complaint. It reads the "complaintDetailInfo" argument (for a
 * repeat notice, "yqs"/"wqs", the "repeatInfo" one), fetches the order detail by that item's handle
 * id (the notice's is asked for first), and fills the text fields and the attachment list.
 */
public class HandleAllDetailFragment extends UABaseFragment implements View.OnClickListener {

    /**
     * Parses every response body; it is set in initView before any request is sent.
     */
    private Gson gson;
    private ProgressDialog pd;
    private Activity mActivity;
    private TextView tv_nodata,tv_nodata1,tv_operation_name,tv_result,tv_complaintType,tv_complaintContent,tv_unit,tv_user,tv_current_record_time,tv_complaintTitle,tv_city,tv_street,tv_address;
    private RecyclerView recyclerView,recyclerView1;

    /**
     * Item from the complaint list. It is null for a repeat notice, which makes setData fetch the
     * order type instead of using the item's text.
     */
    private ComplaintListResult.DataBean.ListBean complaintDetailInfo;
    /**
     * Repeat notice item, read only for the "yqs"/"wqs" order types; its id is sent to obtain the
     * handle id.
     */
    private RepeatRelatingResult.DataBean.ListBean repeatRelatingInfo;
    /**
     * List shown by the attachment adapter. setData replaces it with the response's file list, and
     * the click listener reads this field at click time, so a position indexes the list passed
     * last to setNewData.
     */
    private ArrayList<OrderDetailResult.DataBean.OrderFileListBean> orderFileListBeans;
    /**
     * Last order detail response. setData and the getOrderType callback both read its data, so it
     * must be set before either runs.
     */
    private OrderDetailResult orderDetailResult;
    private ComplaintFileDialog complaintFileDialog;

    private ComplaintFileListAdapter complaintFileListAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_handle_all_detail, container, false);
        initView(view);
        return view;
    }


    /**
     * Looks up views from the inflated layout, so it must run after inflation. The arguments must
     * carry a ListBean under "complaintDetailInfo", or for "yqs"/"wqs" one under "repeatInfo".
     */
    private void initView(View view) {
        mActivity=getActivity();
        gson=new Gson();
        complaintDetailInfo = (ComplaintListResult.DataBean.ListBean) getArguments().getSerializable("complaintDetailInfo");
        tv_complaintType = view.findViewById(R.id.tv_complaintType);
        tv_complaintTitle = view.findViewById(R.id.tv_complaintTitle);
        tv_complaintContent = view.findViewById(R.id.tv_complaintContent);
        tv_city = view.findViewById(R.id.tv_city);
        tv_street = view.findViewById(R.id.tv_street);
        tv_address = view.findViewById(R.id.tv_address);
        tv_current_record_time = view.findViewById(R.id.tv_current_record_time);
        tv_operation_name = view.findViewById(R.id.tv_operation_name);
        tv_result = view.findViewById(R.id.tv_result);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_user = view.findViewById(R.id.tv_user);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        tv_nodata1 = view.findViewById(R.id.tv_nodata1);
        recyclerView1 = view.findViewById(R.id.recyclerView1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(mActivity));
        orderFileListBeans = new ArrayList<OrderDetailResult.DataBean.OrderFileListBean>();
        complaintFileListAdapter = new ComplaintFileListAdapter(mActivity, R.layout.complaint_file_list_item, orderFileListBeans);
        recyclerView1.setAdapter(complaintFileListAdapter);
        // A "detail" click opens a dialog built from the tapped attachment.
        complaintFileListAdapter.setOnItemClickListener(new ComplaintFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                if (type.equals("detail")) {
                    complaintFileDialog = new ComplaintFileDialog(mActivity, orderFileListBeans.get(position));
                    complaintFileDialog.show();
                } else if (type.equals("preview")) {

                }
            }
        });

        // A repeat notice ("yqs"/"wqs") comes without complaintDetailInfo: its order's handle id is
        // asked for first, as HandleDetailFragment and HandleRecodeFragment do.
        String orderType = getArguments().getString("orderType");
        if ("yqs".equals(orderType) || "wqs".equals(orderType)) {
            repeatRelatingInfo = (RepeatRelatingResult.DataBean.ListBean) getArguments().getSerializable("repeatInfo");
            getHandleIdByRepeatRelationNoticeId();
        } else {
            // Any other type needs complaintDetailInfo in the arguments, and its handle id is
            // fetched straight away.
            getData(complaintDetailInfo.getHandleId());
        }


    }

    /**
     * Sends the notice id and, on code 200, passes the returned handle id to getData. A non-200
     * code shows the server message and a network error shows a fixed message; in both cases no
     * detail is loaded.
     */
    private void getHandleIdByRepeatRelationNoticeId() {
        HttpUtils_cookie.client.getWeiJsonJS(Constants.getHandleIdByRepeatRelationNoticeId + "?id=" + repeatRelatingInfo.getId(), new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
                HandIdResult handIdResult = gson.fromJson(result, HandIdResult.class);
                if (handIdResult.getCode() == 200) {
                    getData(handIdResult.getData().getHandleId());
                } else {
                    UAApplication.showToast(handIdResult.getMsg());
                }
            }

            @Override
            public void onError(String error) {

                UAApplication.showToast("网络请求错误！");

            }
        });
    }

    /**
     * Fetches the order detail for handleId. Only a 200 code reaches setData, but the parsed
     * result is kept in orderDetailResult whatever its code.
     */
    private void getData(String handleId) {
        HttpUtils_cookie.client.getWeiJsonJS("https://complaints.example/complaints/subcenter/orderDetail?handleId="+handleId, new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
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
     * Copies the stored detail into the views. The order type comes from the list item when there
     * is one. Otherwise it comes from a separate dictionary request whose answer arrives after the
     * other fields are filled.
     */
    private void setData() {
        if (complaintDetailInfo != null) {
            tv_complaintType.setText(complaintDetailInfo.getOrderTypeStr());
        } else {
            getOrderType();
        }
        tv_complaintTitle.setText(orderDetailResult.getData().getTitle());
        tv_complaintContent.setText(orderDetailResult.getData().getMajorContent());
        tv_city.setText(orderDetailResult.getData().getAreaName());
        tv_street.setText(orderDetailResult.getData().getOfficeName());
        tv_address.setText(orderDetailResult.getData().getAddress());
        // A time that does not match the parse pattern, such as one without millis or without an
        // offset, throws here. The exception is printed and the time field keeps its layout text,
        // while the fields below are still filled.
        try {
            String updateTime = orderDetailResult.getData().getCurrentRecord().getUpdateTime();
            SimpleDateFormat formatShown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The XXX offset in the string fixes the instant. formatShown has no zone set, so the
            // output is rendered in the device's default zone without millis or offset.
            SimpleDateFormat formatComplaint = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            formatComplaint.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date;
            date = formatComplaint.parse(updateTime);
            // For example, 10:30:00.250+08:00 parses to 02:30:00 GMT. A device in +08:00 shows
            // 10:30:00 again, and one set to GMT shows 02:30:00.
            updateTime = formatShown.format(date);
            tv_current_record_time.setText(updateTime);
        } catch (Exception e) {

            e.printStackTrace();
        }

        tv_operation_name.setText(orderDetailResult.getData().getCurrentRecord().getOperationName());
        tv_result.setText(orderDetailResult.getData().getCurrentRecord().getResult());
        tv_unit.setText(orderDetailResult.getData().getCurrentRecord().getUnit());
        tv_user.setText(orderDetailResult.getData().getCurrentRecord().getUserName());
        // A null or empty file list shows tv_nodata1 instead. The adapter only gets setNewData
        // when there are files, so while hidden it keeps the rows it had.
        orderFileListBeans = orderDetailResult.getData().getOrderFileList();
        if (orderFileListBeans == null || orderFileListBeans.size() <= 0) {
            tv_nodata1.setVisibility(View.VISIBLE);
            recyclerView1.setVisibility(View.GONE);
        } else {
            tv_nodata1.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);
            complaintFileListAdapter.setNewData(orderFileListBeans);
        }

    }


    /**
     * Fetches the order_type dictionary and shows the value of each entry whose key equals the
     * detail's order type. With several matches the last one wins; with none the type field stays
     * unset. A non-200 code shows the message and returns before the loop.
     */
    private void getOrderType() {
        HttpUtils_cookie.client.getWeiJsonJS("https://complaints.example/complaints/dict/getDictListByType?type=order_type", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                BackTypeResult orderTypeResult = gson.fromJson(result, BackTypeResult.class);
                if (orderTypeResult.getCode() != 200) {
                    UAApplication.showToast(orderTypeResult.getMsg());
                    return;
                }
                for (BackTypeResult.DataBean type : orderTypeResult.getData()) {
                    if (type.getDictKey().equals(orderDetailResult.getData().getOrderType())) {
                        tv_complaintType.setText(type.getDictValue());
                    }
                }
            }

            @Override
            public void onError(String message) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


        }
    }


    /**
     * Unregisters from the default EventBus only when registered, so it runs the same whether or
     * not a subscription was made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
