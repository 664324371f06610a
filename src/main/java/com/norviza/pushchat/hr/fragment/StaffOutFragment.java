/*
 * Lists the staff the server returns for one organisation with inoutflag=N, with a search box that
 * filters on the client. onCreateView inflates the shared in/out layout and calls initView, which
 * builds the list and search button and then calls getDate. getDate sends one GET with the orgPK
 * argument. Its success callback unwraps the resultcode, resultdata and data layers, splits each
 * returned key into number and address with the value as name, and passes the filled
 * staffInfoListBeans list to the adapter. Search presses only hand text to the adapter and rebind.
 */
package com.norviza.pushchat.hr.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseFragment;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffOutFragment extends UABaseFragment {
    private RecyclerView rc_staff;
    private HrStaffInOutAdapter staffAdapter;
    private MyCleanEditText et_filter;
    /**
     * Shared between calls: each successful reply empties it and refills it before it reaches the
     * adapter.
     */
    private List<StaffInOutBean> staffInfoListBeans = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_h_r_staff_in_out, container, false);
        // The request starts from initView, so data loads as soon as the view is built.
        initView(view);
        return view;
    }

    private void initView(View view) {
        rc_staff = view.findViewById(R.id.rc_staff);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rc_staff.setLayoutManager(linearLayoutManager);
        staffAdapter = new HrStaffInOutAdapter(getContext(), R.layout.item_hr_staff_in_out);
        rc_staff.setHasFixedSize(true);
        rc_staff.setNestedScrollingEnabled(false);
        rc_staff.setAdapter(staffAdapter);
        et_filter = view.findViewById(R.id.et_search);
        Button btnSearch = view.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The adapter keeps the search text and does the matching; notifyDataSetChanged
                // rebinds the rows. No request is sent.
                staffAdapter.setSearch(et_filter.getText().toString());
                staffAdapter.notifyDataSetChanged();
            }
        });
        getDate();
    }


    /**
     * Fetches the staff with inoutflag=N for the orgPK passed in the fragment arguments; results
     * come back asynchronously.
     */
    private void getDate() {
        Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        Map<String, String> params = new HashMap<>();
        params.put("orgPK", getArguments().getString("orgPK"));
        params.put("inoutflag", "N");
        // getArguments() must be non-null or this throws. If orgPK is absent, getString yields
        // null and the URL carries the literal text null.
        HttpUtils_cookie.client.getWeiJson("https://hr-portal.example/busi/hr/inoutdetailnew?orgPK=" + getArguments().getString("orgPK")+"&inoutflag=N", new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
                // A null body is dropped without any message; the list stays as it was.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString coerces numbers to text, so a numeric 200 matches "200". A
                        // missing key throws JSONException, caught by the outer handler.
                        String resultcode = jsonObject.getString("resultcode");
                        String resultdata = jsonObject.getString("resultdata");
                        String msg = jsonObject.getString("msg");
                        if (resultcode.equals("200")) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(resultdata);
                                // data holds either the marker string or a JSON array. getString
                                // returns an array as its JSON text, ready for Gson.
                                String data = jsonObject1.getString("data");
                                new TypeToken<LinkedHashMap<String, String>>() {
                                }.getType();
                                // The list is emptied before the marker check, so "none data!"
                                // leaves it empty, and the return skips setNewData for this reply.
                                staffInfoListBeans.clear();
                                if (data.equals("none data!")) {
                                    return;
                                }
                                Gson gson = new Gson();
                                // Gson expects an array of objects with string values. Its parse
                                // exceptions are not JSONExceptions, so the catches here do not
                                // cover them.
                                List<Map<String, String>> list = gson.fromJson(data, new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                                for (int i = 0; i < list.size(); i++) {
                                    Map<String, String> map = list.get(i);
                                    // each key holds "number,address", each value the name
                                    for (Map.Entry<String, String> entry : map.entrySet()) {
                                        // Each map entry becomes one bean, so an object with two
                                        // keys produces two beans.
                                        StaffInOutBean staffInfoBean = new StaffInOutBean();
                                        staffInfoBean.setName(entry.getValue());
                                        // Example: key "2002,Hall B" gives number "2002" and
                                        // address "Hall B". Text after the first comma is kept
                                        // whole, so "2002,X,Y" gives address "X,Y". With no comma,
                                        // indexOf returns -1 and substring(0, -1) throws.
                                        staffInfoBean.setNumber(entry.getKey().substring(0, entry.getKey().indexOf(",")));
                                        staffInfoBean.setAddress(entry.getKey().substring(entry.getKey().indexOf(",") + 1));
                                        staffInfoListBeans.add(staffInfoBean);
                                    }
                                }
                                staffAdapter.setNewData(staffInfoListBeans);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // For a code other than 200, the server's msg is shown and the list is
                            // not touched.
                            ToastUtil.showToast(getContext(), msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Guards a reply that arrives after detachment, when getContext() is null and no
                // Toast can be made.
                if (StaffOutFragment.this.getContext() == null) {
                    return;
                }
                // All transport errors produce the same fixed message; error is not shown.
                Toast.makeText(StaffOutFragment.this.getContext(), "暂无数据！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
