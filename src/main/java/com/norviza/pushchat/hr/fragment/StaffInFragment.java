/*
 * Shows a searchable list of one organisation's staff, fetched once when the view is created.
 * onCreateView inflates the layout and calls initView, which sets up the RecyclerView, adapter and
 * search button and then starts the request in getDate. The request sends the orgPK argument with
 * inoutflag=Y. The success callback unwraps resultcode, resultdata and data, turns every map entry
 * into a StaffInOutBean in the shared staffInfoListBeans list, and hands that list to the adapter.
 * Searching never refetches: it passes the typed text to the adapter and rebinds it.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffInFragment extends UABaseFragment {
    private RecyclerView rc_staff;
    private HrStaffInOutAdapter staffAdapter;
    private MyCleanEditText et_filter;
    /**
     * Reused across responses: a successful reply clears it and refills it before setNewData
     * passes it to the adapter.
     */
    private List<StaffInOutBean> staffInfoListBeans = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_h_r_staff_in_out, container, false);
        // initView ends by starting the network request, so loading begins as soon as the view
        // exists.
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
                // Filtering is left to the adapter. The current text, possibly empty, is stored
                // there and a full rebind shows the result; no new request is made.
                staffAdapter.setSearch(et_filter.getText().toString());
                staffAdapter.notifyDataSetChanged();
            }
        });
        getDate();
    }


    /**
     * Runs one GET for the organisation's staff with inoutflag=Y; the result arrives
     * asynchronously in the callback below.
     */
    private void getDate() {
        Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        // Needs an arguments Bundle, since a null getArguments() throws here. A missing orgPK key
        // makes getString return null, which string concatenation writes into the URL as the text
        // null.
        HttpUtils_cookie.client.getWeiJson("https://hr-portal.example/busi/hr/inoutdetailnew?orgPK=" + getArguments().getString("orgPK") + "&inoutflag=Y", new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String result) {
                // A null body is ignored: no toast is shown and the list keeps what it had.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString coerces non-string values, so a numeric resultcode of 200
                        // still equals "200". A missing key throws JSONException, which ends in
                        // the outer catch.
                        String resultcode = jsonObject.getString("resultcode");
                        String resultdata = jsonObject.getString("resultdata");
                        String msg = jsonObject.getString("msg");
                        if (resultcode.equals("200")) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(resultdata);
                                // data is either a marker string or a JSON array; getString turns
                                // an array into its JSON text, which Gson parses below.
                                String data = jsonObject1.getString("data");
                                new TypeToken<LinkedHashMap<String, String>>() {
                                }.getType();
                                // Cleared before the marker check, so on "none data!" the list is
                                // empty, but the early return means setNewData is not called for
                                // this reply.
                                staffInfoListBeans.clear();
                                if (data.equals("none data!")) {
                                    return;
                                }
                                Gson gson = new Gson();
                                // Each array element must be a JSON object of string values. A
                                // Gson parse failure is not a JSONException, so neither catch here
                                // handles it.
                                List<Map<String, String>> list = gson.fromJson(data, new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                                for (int i = 0; i < list.size(); i++) {
                                    Map<String, String> map = list.get(i);
                                    // each key holds "number,address", each value the name
                                    for (Map.Entry<String, String> entry : map.entrySet()) {
                                        // One bean per entry, so an object with three keys yields
                                        // three beans.
                                        StaffInOutBean staffInfoBean = new StaffInOutBean();
                                        staffInfoBean.setName(entry.getValue());
                                        // Example: key "1001,Room 2" gives number "1001" and
                                        // address "Room 2". Only the first comma splits, so
                                        // "1001,A,B" gives address "A,B". A key without a comma
                                        // makes indexOf return -1, and substring(0, -1) throws.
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
                            // Any code other than 200 shows the server's msg text and leaves the
                            // list as it was.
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
                // The reply can arrive after the fragment is detached, when getContext() is null
                // and a Toast cannot be built.
                if (StaffInFragment.this.getContext() == null) {
                    return;
                }
                // Every transport error shows the same fixed message, whatever error contains.
                Toast.makeText(StaffInFragment.this.getContext(), "暂无数据！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
