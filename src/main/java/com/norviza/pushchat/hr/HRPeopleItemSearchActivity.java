/*
 * Lists the people for one sex and one organization, both taken from the launching Intent, and
 * narrows the list by name as the user types. initView sets up the search box and an empty
 * adapter, then sends a single request. A successful reply stores the full list in hrPeopleList,
 * which the text watcher filters into new lists without changing it. Until that reply arrives the
 * field is null and typing has no effect. A failed request, an unexpected result code or
 * unparsable JSON each show the same toast.
 */
package com.norviza.pushchat.hr;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.adapter.HrPeopleListSearchAdapter;
import com.norviza.pushchat.hr.model.HrPeopleListSearchBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按性别和组织查询的人员列表，可按姓名筛选
 */
public class HRPeopleItemSearchActivity extends UABaseActivity {

    private RecyclerView rv;
    private HrPeopleListSearchAdapter hrPeopleListAdapter;
    /**
     * Full list from the last successful reply, or null before it. Filtering builds new lists from
     * it, so clearing the search box restores every entry.
     */
    private List<HrPeopleListSearchBean.DataBean> hrPeopleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_people_list_search);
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

        MyCleanEditText editText = (MyCleanEditText) findViewById(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!(hrPeopleList == null)) {
                    // Empty text hands the full list back to the adapter.
                    if ("".equals(editable.toString())) {
                        hrPeopleListAdapter.setNewData(hrPeopleList);
                    } else {
                        // Keeps names that contain the typed text, matched case by case. With the
                        // names "Zhang", "Wang" and "Li", typing "ang" keeps the first two, while
                        // typing "ANG" keeps none.
                        List<HrPeopleListSearchBean.DataBean> sL = new ArrayList<>();
                        for (int i = 0; i < hrPeopleList.size(); i++) {
                            if (hrPeopleList.get(i).getName().contains(editable.toString())) {
                                sL.add(hrPeopleList.get(i));
                            }
                        }
                            hrPeopleListAdapter.setNewData(sL);
                    }
                }
            }
        });

        rv = (RecyclerView) findViewById(R.id.rc_people_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and receives data only through setNewData.
        hrPeopleListAdapter = new HrPeopleListSearchAdapter(this, R.layout.item_hr_people_search);
        rv.setAdapter(hrPeopleListAdapter);

        // The request is sent after the adapter is attached, so the reply always has an adapter to
        // fill.
        getDate();
    }

    /**
     * 请求数据
     */
    private void getDate() {
        String userCode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());

        Map<String, String> params = new HashMap<>();
        params.put("usercode", userCode);
        params.put("level", "3");
        // getStringExtra returns null when an extra is absent, and that null goes into the
        // parameter map as is.
        String mSex = getIntent().getStringExtra("sex");
        String pk_hrorg = getIntent().getStringExtra("pk_hrorg");
        params.put("sex", mSex);
        params.put("pk_hrorg", pk_hrorg);


        HttpUtils_cookie.client.getJsonTo("https://i.corp.example/service/psnanalyze", params, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String params) {

                // A null body ends the callback with no toast and no change to the list.
                if (null != params) {

                    // A malformed body or a missing resultCode key throws JSONException. It ends
                    // here with a log and a toast.
                    try {
                        JSONObject object = new JSONObject(params);

                        String resultcode = object.getString("resultCode");
                        // This service reports success as resultCode "3". The same body is then
                        // parsed a second time by Gson into the bean.
                        if (TextUtils.equals("3", resultcode)) {

                            Gson gson = new Gson();
                            HrPeopleListSearchBean hrPeopleListBean = gson.fromJson(params, HrPeopleListSearchBean.class);
                            hrPeopleList = new ArrayList<>();
                            hrPeopleList.addAll(hrPeopleListBean.getData());
                            // The text already in the search box is not applied again here, so the
                            // full list is shown even if the user typed before the reply.
                            hrPeopleListAdapter.setNewData(hrPeopleList);
                        } else {
                            ToastUtil.showToast(HRPeopleItemSearchActivity.this, "暂无数据，请稍后重试！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(HRPeopleItemSearchActivity.this, "暂无数据，请稍后重试！");
                    }
                }

            }

            @Override
            public void onError(String params) {
                super.onError(params);
                // A network failure shows the same toast as an empty or unreadable result.
                ToastUtil.showToast(HRPeopleItemSearchActivity.this, "暂无数据，请稍后重试！");

            }

        });
    }

}
