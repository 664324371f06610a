/*
 * Binds a RecyclerView list of bound devices, with each row showing the device's name and binding
 * time. A row is marked as the current device when its id matches either DeviceUuidFactory's id or
 * UAApplication.AndroidID. Its delete button appears only while edit mode is on. Pressing delete
 * only reports the position to the registered listener with the type "delete". delItem is a
 * separate step that asks the server to unbind a device and drops the row once the server answers
 * with resultcode 200.
 */
package com.norviza.pushchat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.model.item.QueryDeviceResult;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.DeviceUuidFactory;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListAdapter extends BaseMyRecyclerAdapter<QueryDeviceResult.ResultdataDTO> {
    private Context context;
    private String type;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Only the list-taking constructor fills this field; convert reads its rows from the list the
     * base adapter hands it.
     */
    private List<QueryDeviceResult.ResultdataDTO> invoiceInfos = new ArrayList<>();
    private boolean isEdit = false;


    public DeviceListAdapter(Context mContext, int layoutId, String type) {
        super(mContext, layoutId);
        this.context = mContext;
        this.type = type;
    }

    public DeviceListAdapter(Context mContext, int layoutId, List<QueryDeviceResult.ResultdataDTO> datas) {
        super(mContext, layoutId);
        this.context = mContext;
        this.type = type;
        this.invoiceInfos = datas;
    }

    @Override
    public void convert(BaseMyRecyclerHolder viewHolder, List<QueryDeviceResult.ResultdataDTO> resultdata, int position) {
        viewHolder.setText(R.id.tv_device_name, resultdata.get(position).getDeviceName());
        viewHolder.setText(R.id.tv_login_time, resultdata.get(position).getBindingTime());
        Button btDel = (Button) viewHolder.getView(R.id.btDelItem);
        TextView tvMyShe = (TextView) viewHolder.getView(R.id.tvMyShe);
        if (isEdit){
            btDel.setVisibility(View.VISIBLE);
        }else {
            btDel.setVisibility(View.GONE);
        }
        Log.e("唯一id", "convert: " + DeviceUuidFactory.getDeviceId(context));
        Log.e("唯一id", "convert: " + UAApplication.AndroidID);
        // The row counts as this device if its id equals either local identifier, so a device
        // recorded under either form is still recognised.
        if (DeviceUuidFactory.getDeviceId(context).equals(resultdata.get(position).getDeviceId()) || UAApplication.AndroidID.equals(resultdata.get(position).getDeviceId())){
            tvMyShe.setVisibility(View.VISIBLE);
        }else {
            tvMyShe.setVisibility(View.GONE);
        }
        // The listener captures the position given to this bind. mOnItemClickListener must be set
        // before the button can be pressed, because it is invoked directly.
        btDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position, "delete");
            }
        });
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String type);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the flag; rows already on screen keep their button state until they are bound
     * again.
     */
    public void setEdit(Boolean edit) {
        isEdit = edit;
    }




    /**
     * Sends the device id as a one-element JSON array, for example ["abc"] for id abc. A
     * resultcode of 200 removes the row at pos and shows a success toast. Any other code shows the
     * server's msg, and a body that is not valid JSON shows a network error toast.
     */
    public void delItem(String deviceId, int pos) {
        String[] data = {deviceId};
        String json = new Gson().toJson(data);
        HttpUtils_cookie.client.postWeiJson("https://service.example/auths/device/unBindingDevice", json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String jsonStrResult) {
                Log.e("jsonStrResult", jsonStrResult);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonStrResult);
                    int code = jsonObject.getInt("resultcode");
                    if (code == 200) {
                        remove(pos);
                        ToastUtil.showToast(context, "删除成功");
                    } else {
                        ToastUtil.showToast(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "网络请求错误");
                }

                if (jsonStrResult == null) {
                    ToastUtil.showToast(context, "网络请求错误");
                    return;
                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                ToastUtil.showToast(context, "网络请求错误");
            }
        });
    }
}
