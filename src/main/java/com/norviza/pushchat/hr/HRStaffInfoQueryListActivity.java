/*
 * Shows the staff of one organisation, whose key comes from the "pk_org" intent extra, in a
 * vertical list and lets the user search it by name. When the screen opens, and whenever the
 * search box is exactly empty at click time, getDate requests the organisation's full staff list.
 * Otherwise SearchDate sends the organisation key and the text to a search service instead. Both
 * paths clear and refill the single staffInfoListBeans list, turning each map entry of the reply
 * into one bean, and hand it to the adapter. A loading dialog is shown before each request and
 * closed on success or error.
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
import com.norviza.pushchat.hr.adapter.HrStaffInfoListItemAdapter;
import com.norviza.pushchat.hr.model.StaffInfoListBean;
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

public class HRStaffInfoQueryListActivity extends UABaseActivity {
    private RecyclerView rc_staff;
    /**
     * Holds the rows currently shown; both loaders clear and refill this same instance in place
     * rather than creating a new list, then pass it to the adapter.
     */
    private List<StaffInfoListBean> staffInfoListBeans = new ArrayList<>();
    private HrStaffInfoListItemAdapter staffAdapter;
    private MyCleanEditText et_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_staff_info_list);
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
        // The adapter gets the row layout and a fixed label string; its rows arrive later through
        // setNewData once a request returns.
        staffAdapter = new HrStaffInfoListItemAdapter(HRStaffInfoQueryListActivity.this,
                R.layout.item_staff_list_people,"全部");
        rc_staff.setHasFixedSize(true);
        // With nested scrolling off, the RecyclerView does not pass its scroll gestures to an
        // enclosing nested-scrolling parent.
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
                // An empty filter reloads the full list
                if ("".equals(et_filter.getText().toString())) {
                    getDate();
                } else {
                    // Any other text, including spaces only, goes to SearchDate unchanged, since
                    // only the exact empty string takes the reload path.
                    SearchDate(et_filter.getText().toString());
                }
            }
        });
        // Loads the full list once when the screen opens, before any search.
        getDate();
    }

    /**
     * Fetches the whole staff list for the "pk_org" extra, which is appended to the URL as orgPK.
     * The reply is an envelope with "resultcode", "resultdata" and "msg". All three keys must be
     * present, or getString throws and nothing changes but the dialog closing.
     */
    private void getDate() {
        showLoadingDialog();
        Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        Map<String, String> map = new HashMap<>();
        map.put("orgPK", getIntent().getStringExtra("pk_org"));
        HttpUtils_cookie.client.getWeiJson("https://ms.company.example/busi/hr/subOrgInfoDeptService?orgPK=" + getIntent().getStringExtra("pk_org"),
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        if (result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                String code = object.getString("resultcode");
                                String data = object.getString("resultdata");
                                String msg = object.getString("msg");
                                if (code.equals("200")) {
                                    try {
                                        // resultdata is itself JSON text, so it is parsed a second
                                        // time to reach its "data" field.
                                        JSONObject dataObject = new JSONObject(data);
                                        String dataString = dataObject.getString("data");
                                        Type collectionType = new TypeToken<LinkedHashMap<String, StaffInfoListBean>>() {
                                        }.getType();
                                        staffInfoListBeans.clear();
                                        Gson gson = new Gson();
                                        // Gson reads data as an array of objects, each mapping a
                                        // key to one staff record; e.g.
                                        // [{"A01":{..},"A02":{..}},{"B07":{..}}] yields three
                                        // beans in that order.
                                        List<Map<String, StaffInfoListBean>> authorListBean = new Gson().fromJson(dataString, new TypeToken<List<Map<String, StaffInfoListBean>>>() {
                                        }.getType());

                                        for (int i = 0; i < authorListBean.size(); i++) {
                                            for (Map.Entry<String, StaffInfoListBean> entrys : authorListBean.get(i).entrySet()) {
                                                StaffInfoListBean staffInfoListBean = entrys.getValue();
                                                // The map key becomes the bean's number. Page 1
                                                // marks rows from the full list, where SearchDate
                                                // uses -1. Open starts false for every row.
                                                staffInfoListBean.setNumber(entrys.getKey());
                                                staffInfoListBean.setPage(1);
                                                staffInfoListBean.setOpen(false);
                                                staffInfoListBeans.add(staffInfoListBean);
                                            }
                                        }
                                        staffAdapter.setNewData(staffInfoListBeans);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any code other than "200" only shows the server's msg; the
                                    // current rows are left as they were.
                                    ToastUtil.showToast(HRStaffInfoQueryListActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after both try blocks, so the dialog closes even when result is
                        // null, the code is not "200", or parsing throws a JSONException.
                        dismissLoadingDialog();
                    }
                   @Override
                    public void onError(String errMsg) {
                        super.onError(errMsg);
                        dismissLoadingDialog();
                       // Errors show only a generic retry toast; the list keeps whatever it showed
                       // before.
                       ToastUtil.showToast(HRStaffInfoQueryListActivity.this, "请稍后重试！");
                    }
                });
    }

    /**
     * Searches by name within the organisation. The orgPK and psnname pairs go in the map passed
     * to getJsonTo rather than into the URL. The dialog is closed first, so it is gone whatever
     * the parsing then does.
     */
    private void SearchDate(String name) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orgPK", getIntent().getStringExtra("pk_org"));
        map.put("psnname", name);
        HttpUtils_cookie.client.getJsonTo("https://ms.company.example/busi/hr/persearchservice", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                        // Failure is detected by a plain substring test on the raw text, so it
                        // matches only the exact spelling "resultCode":"0" with no spaces around
                        // the colon. On a match, the retry toast is shown and the list is emptied
                        // and redrawn.
                        if (result.contains("\"resultCode\":\"0\"")) {
                            ToastUtil.showToast(HRStaffInfoQueryListActivity.this, "请稍后重试！");
                            staffInfoListBeans.clear();
                            staffAdapter.setNewData(staffInfoListBeans);
                        } else {
                            try {
                                // Unlike getDate, this reply has no resultdata wrapper: "data" is
                                // read straight from the top-level object and then parsed the same
                                // way.
                                JSONObject dataObject = new JSONObject(result);
                                String dataString = dataObject.getString("data");
                                Type collectionType = new TypeToken<LinkedHashMap<String, StaffInfoListBean>>() {
                                }.getType();
                                staffInfoListBeans.clear();
                                List<Map<String, StaffInfoListBean>> authorListBean = new Gson().fromJson(dataString, new TypeToken<List<LinkedHashMap<String, StaffInfoListBean>>>() {
                                }.getType());
                                for (int i = 0; i < authorListBean.size(); i++) {
                                    for (Map.Entry<String, StaffInfoListBean> entrys : authorListBean.get(i).entrySet()) {
                                        StaffInfoListBean staffInfoListBean = entrys.getValue();
                                        staffInfoListBean.setNumber(entrys.getKey());
                                        // -1 marks a row as coming from a search rather than from
                                        // the full list.
                                        staffInfoListBean.setPage(-1);
                                        staffInfoListBean.setOpen(false);
                                        staffInfoListBeans.add(staffInfoListBean);
                                    }
                                }
                                staffAdapter.setNewData(staffInfoListBeans);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                dismissLoadingDialog();
                // Shows a long Toast directly rather than going through ToastUtil; the list is not
                // cleared on error.
                Toast.makeText(HRStaffInfoQueryListActivity.this,"请稍后重试！",Toast.LENGTH_LONG).show();
            }
        });
    }
}
