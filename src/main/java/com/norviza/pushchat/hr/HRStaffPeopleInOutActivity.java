/*
 * Shows a list of people fetched for one organisation and an in/out flag, taken from the "pk_org"
 * and "in_out" intent extras and sent as the orgPK and inoutflag query parameters of a single
 * request when the screen opens. The reply is unpacked from its resultcode/resultdata envelope
 * into StaffInOutBean rows, one per map entry. These rows replace the contents of the shared list
 * and go to the adapter. The search button sends no request: it only passes the box text to the
 * adapter through setSearch and redraws the rows already loaded.
 */
package com.norviza.pushchat.hr;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.adapter.HrStaffInOutAdapter;
import com.norviza.pushchat.hr.model.StaffInOutBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HRStaffPeopleInOutActivity extends UABaseActivity {
    private RecyclerView rc_staff;
    /**
     * Reused across loads: it is cleared and refilled in place before each setNewData call.
     */
    private List<StaffInOutBean> staffInfoListBeans = new ArrayList<>();
    private HrStaffInOutAdapter staffAdapter;
    private MyCleanEditText et_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_staff_in_out);
        initView();
    }

    private void initView() {
        TextView tvTitlebar = (TextView) findViewById(R.id.nav_title_title_text);
        ImageButton back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        rc_staff = (RecyclerView) findViewById(R.id.rc_staff);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rc_staff.setLayoutManager(linearLayoutManager);
        staffAdapter = new HrStaffInOutAdapter(HRStaffPeopleInOutActivity.this,
                R.layout.item_hr_staff_in_out);
        rc_staff.setHasFixedSize(true);
        rc_staff.setNestedScrollingEnabled(false);
        rc_staff.setAdapter(staffAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitlebar.setText("员工信息查询");
        et_filter = (MyCleanEditText) findViewById(R.id.et_search);
        final Button btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // No service is called here. The current box text, possibly empty, is stored in
                // the adapter, and notifyDataSetChanged makes every visible row rebind with it.
                staffAdapter.setSearch(et_filter.getText().toString());
                staffAdapter.notifyDataSetChanged();
            }
        });
        // This is the only load in this screen; nothing refetches the list afterwards.
        getDate();
    }

    /**
     * The two extras are concatenated into the URL as they are; a missing extra becomes the text
     * "null" through string concatenation.
     */
    private void getDate() {
        showLoadingDialog();
        Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        Map<String, String> map = new HashMap<>();
        map.put("orgPK", getIntent().getStringExtra("pk_org"));
        map.put("inoutflag", getIntent().getStringExtra("in_out"));
        HttpUtils_cookie.client.getWeiJson("https://ms.company.example/busi/hr/inoutdetailnew?orgPK=" + getIntent().getStringExtra("pk_org") + "&inoutflag=" + getIntent().getStringExtra("in_out"),
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        // Closed before parsing, so the dialog goes away even if the reply is null
                        // or fails to parse.
                        dismissLoadingDialog();
                        if (result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                String code = object.getString("resultcode");
                                String data = object.getString("resultdata");
                                String msg = object.getString("msg");
                                if (code.equals("200")) {
                                    try {
                                        // resultdata holds JSON text and is parsed again to reach
                                        // "data", which Gson then reads as an array of
                                        // string-to-string maps.
                                        JSONObject dataObject = new JSONObject(data);
                                        String dataString = dataObject.getString("data");
                                        Type collectionType = new TypeToken<LinkedHashMap<String, String>>() {
                                        }.getType();
                                        staffInfoListBeans.clear();
                                        List<Map<String, String>> authorListBean = new Gson().fromJson(dataString, new TypeToken<List<Map<String, String>>>() {
                                        }.getType());

                                        for (int i = 0; i < authorListBean.size(); i++) {
                                            // Keys have the form "number,address"; values are names
                                            for (Map.Entry<String, String> entrys : authorListBean.get(i).entrySet()) {
                                                StaffInOutBean staffInfoListBean = new StaffInOutBean();
                                                staffInfoListBean.setName(entrys.getValue().toString());
                                                // Number is the text before the first comma and
                                                // address is everything after it; e.g. key "7,A,B"
                                                // gives number "7" and address "A,B". A key with no
                                                // comma makes indexOf return -1, and substring(0,
                                                // -1) throws StringIndexOutOfBoundsException, which
                                                // the JSONException handlers do not catch.
                                                staffInfoListBean.setNumber(entrys.getKey().toString().substring(0,entrys.getKey().toString().indexOf(",")));
                                                staffInfoListBean.setAddress(entrys.getKey().toString().substring(entrys.getKey().toString().indexOf(",")+1));
                                                staffInfoListBeans.add(staffInfoListBean);
                                            }
                                        }
                                        staffAdapter.setNewData(staffInfoListBeans);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any code other than "200" shows the server's msg and leaves
                                    // the previous rows in place.
                                    ToastUtil.showToast(HRStaffPeopleInOutActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                     @Override
                    public void onError(String errMsg) {
                        super.onError(errMsg);
                        dismissLoadingDialog();
                        // Network or server errors end in a long retry toast; rows already shown
                        // stay.
                        Toast.makeText(HRStaffPeopleInOutActivity.this,"请稍后重试！",Toast.LENGTH_LONG).show();
                    }
                });
    }
}
