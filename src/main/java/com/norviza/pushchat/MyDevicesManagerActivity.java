/*
 * Lists the devices the user is logged in on and lets the user unbind them. getDevices posts to
 * the device query endpoint, parses the reply with Gson and hands the list to setData;
 * pull-to-refresh and each successful unbind call it again. The title button toggles an edit mode
 * that is pushed to the adapter. The adapter reports a "delete" click with a position, which
 * delItem turns into an unbind request for that row's msgId and deviceId.
 */
package com.norviza.pushchat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.adapter.DeviceListAdapter;
import com.norviza.pushchat.model.DelBindingBean;
import com.norviza.pushchat.model.item.QueryDeviceResult;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.MyMqttClient;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDevicesManagerActivity extends UABaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nav_title_title_text, tv_nodata;
    private Button nav_title_btn_right;
    private ImageButton nav_title_imagebtn_back;
    private RecyclerView recyclerView;
    /**
     * Starts as the empty list given to the adapter and is replaced by each fetched list. Adapter
     * click positions are looked up in whatever list it holds then.
     */
    private List<QueryDeviceResult.ResultdataDTO> deviceBeans;
    private DeviceListAdapter deviceListAdapter;
    private Boolean isEdit = false;
    private QueryDeviceResult queryDeviceResult;
    /**
     * A new dialog is created on each getDevices call, and the callbacks dismiss the one created
     * last.
     */
    private ProgressDialog pd;
    private MyMqttClient mqtt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_devices_manager);
        initView();
    }

    private void initView() {
        nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nav_title_title_text = findViewById(R.id.nav_title_title_text);
        nav_title_btn_right = findViewById(R.id.nav_title_btn_right);
        nav_title_title_text.setText("登录设备管理");
        nav_title_btn_right.setText("编辑");
        nav_title_btn_right.setVisibility(View.VISIBLE);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);

        // getDevices switches this indicator off straight away and shows a progress dialog
        // instead.
        swipeRefreshLayout.setRefreshing(true);
        deviceBeans = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        deviceListAdapter = new DeviceListAdapter(this, R.layout.device_item, deviceBeans);
        deviceListAdapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String groupid) {
                // Only clicks tagged "delete" are handled. The position indexes the current
                // deviceBeans list.
                if (groupid.equals("delete")) {
                    delItem(deviceBeans.get(pos).getMsgId(),deviceBeans.get(pos).getDeviceId(), pos);

                }
            }
        });
        recyclerView.setAdapter(deviceListAdapter);

        nav_title_btn_right.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The flag flips on each tap, for example off to on with the label changing to
                // "取消", and the adapter is redrawn so its rows pick up the new mode.
                if (isEdit) {
                    isEdit = false;
                    nav_title_btn_right.setText("编辑");
                } else {
                    isEdit = true;
                    nav_title_btn_right.setText("取消");
                }
                deviceListAdapter.setEdit(isEdit);
                deviceListAdapter.notifyDataSetChanged();

            }
        });
        getDevices();

    }

    /**
     * Wraps the one device in a single-element deviceList and posts it as JSON, showing the
     * loading dialog until a callback runs.
     */
    public void delItem(String msgId,String deviceId, int pos) {
        showLoadingDialog();
        DelBindingBean delBindingBean = new DelBindingBean();
        ArrayList<DelBindingBean.DeviceListDTO> deviceListDTOS = new ArrayList<>();
        DelBindingBean.DeviceListDTO deviceListDTO = new DelBindingBean.DeviceListDTO();
        deviceListDTO.setDeviceId(deviceId);
        deviceListDTO.setMsgId(msgId);
        deviceListDTOS.add(deviceListDTO);
        delBindingBean.setDeviceList(deviceListDTOS);
        HttpUtils_cookie.client.postWeiJson("https://ms.portal.example/auths/device/unBindingDevices", new Gson().toJson(delBindingBean), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String jsonStrResult) {
                dismissLoadingDialog();
                Log.e("jsonStrResult", jsonStrResult);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStrResult);
                    // Success is judged by resultcode 200 in the body, not by the HTTP status. A
                    // missing key throws into the catch, which shows no toast.
                    int resultcode = jsonObject.getInt("resultcode");
                    if (resultcode == 200) {
                        // Reloads the whole list from the server instead of removing the row
                        // locally.
                        getDevices();
                        ToastUtil.showToast(MyDevicesManagerActivity.this, "删除成功");
                    } else {
                        ToastUtil.showToast(MyDevicesManagerActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonStrResult == null) {
                    ToastUtil.showToast(MyDevicesManagerActivity.this, "网络请求错误");
                }
            }

            @Override
            public void onError(String objT) {
                super.onError(objT);
                dismissLoadingDialog();
                ToastUtil.showToast(MyDevicesManagerActivity.this, "网络请求错误");
            }
        });

    }


    private void getDevices() {
        // Stops the swipe spinner at once, so during loading the progress dialog is the only
        // indicator.
        swipeRefreshLayout.setRefreshing(false);
        pd = DialogUtils.getProgressDialogWithMessage(this, "加载中。。");
        pd.show();
        // The query sends an empty body, so the server has to identify the user through the
        // cookie-carrying client.
        HttpUtils_cookie.client.postWeiJson("https://ms.portal.example/auths/device/queryUserDevice", "", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String jsonStrResult) {
                if (pd != null)
                    pd.dismiss();
                Log.e("jsonStrResult", jsonStrResult);
                if (jsonStrResult == null) {
                    ToastUtil.showToast(MyDevicesManagerActivity.this, "网络请求错误");
                    return;
                }
                queryDeviceResult = new Gson().fromJson(jsonStrResult, QueryDeviceResult.class);
                // Only resultcode 200 replaces the list; any other code shows the server's msg and
                // leaves the current rows in place.
                if (queryDeviceResult.getResultcode() == 200) {
                    deviceBeans = queryDeviceResult.getResultdata();
                    setData(deviceBeans);

                } else {
                    ToastUtil.showToast(MyDevicesManagerActivity.this, queryDeviceResult.getMsg());
                }
            }

            @Override
            public void onError(String objT) {
                super.onError(objT);
                if (pd != null)
                    pd.dismiss();
                ToastUtil.showToast(MyDevicesManagerActivity.this, "网络请求错误");
            }
        });

    }

    /**
     * An empty list shows the no-data text. The adapter receives the list in both cases, so an
     * empty result also clears rows from an earlier load.
     */
    private void setData(List<QueryDeviceResult.ResultdataDTO> data) {
        if (data.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
            deviceListAdapter.setNewData(data);
        }
        deviceListAdapter.setNewData(data);
    }

    @Override
    public void onRefresh() {
        getDevices();
    }
}
