/*
 * Requests the people list for the current user and shows it in a RecyclerView. The loading dialog
 * opens before the request, and each callback closes it before doing anything else. A body whose
 * resultcode is "200" is parsed by Gson, and its resultdata.data list goes to the adapter. Any
 * other code shows a no-data toast, and a network failure shows a retry toast.
 */
package com.norviza.pushchat.hr;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.adapter.HrPeopleListAdapter;
import com.norviza.pushchat.hr.model.HrPeopleListBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员列表
 */
public class HRPeopleListActivity extends UABaseActivity {

    private RecyclerView rv;
    /**
     * Created empty in initView; rows appear only after a successful reply.
     */
    private HrPeopleListAdapter hrPeopleListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_people_list);
        initView();
    }


    private void initView() {
        TextView title = (TextView) findViewById(R.id.nav_title_title_text);
        title.setText("人员数据分析");
        ((ImageButton) findViewById(R.id.nav_title_imagebtn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rv = (RecyclerView) findViewById(R.id.rc_people_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        hrPeopleListAdapter = new HrPeopleListAdapter(this, R.layout.item_hr_people_list);
        rv.setAdapter(hrPeopleListAdapter);

        getDate();
    }

    /**
     * 请求数据
     */
    private void getDate() {
        // Opened here and closed first thing in both onSusscess and onError, so a null body or a
        // parse failure still closes it.
        showLoadingDialog();

        String userCode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        // The user code and the fixed level travel in the query string; this request passes no
        // parameter map.
        String url = "https://ms.corp.example/busi/hr/psnAnalyzeService?usercode=" + userCode + "&level=2";

        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String params) {

                dismissLoadingDialog();

                // A null body leaves the list empty and shows no message.
                if (null != params) {

                    try {
                        JSONObject object = new JSONObject(params);

                        // Success here means the lowercase key resultcode equals "200". If the key
                        // is missing, getString throws JSONException, which is logged and shown as a toast.
                        String resultcode = object.getString("resultcode");
                        if (TextUtils.equals("200", resultcode)) {

                            Gson gson = new Gson();
                            // The body already parsed as a JSONObject for the code check is parsed
                            // again, this time into the typed bean.
                            HrPeopleListBean hrPeopleListBean = gson.fromJson(params, HrPeopleListBean.class);

                            // Entries are copied into a new list before it is handed to the
                            // adapter.
                            List<HrPeopleListBean.ResultdataBean.DataBean> list = new ArrayList<>();

                            list.addAll(hrPeopleListBean.getResultdata().getData());

                            hrPeopleListAdapter.setNewData(list);

                        } else {
                            // A readable reply with another code gets the no-data text, unlike the
                            // retry text used for errors.
                            ToastUtil.showToast(HRPeopleListActivity.this, "暂无数据！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(HRPeopleListActivity.this, "请稍后重试！");
                    }

                }
            }

            @Override
            public void onError(String params) {
                super.onError(params);

                dismissLoadingDialog();

                ToastUtil.showToast(HRPeopleListActivity.this, "请稍后重试！");

            }

        });
    }

}
