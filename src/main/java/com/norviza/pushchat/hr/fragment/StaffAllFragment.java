/*
 * Lists the staff of one organization, taken from the orgPK argument, as entries with head counts,
 * and lets the user filter by staff type or search by name. getDate loads the full list for the
 * current psnType and SearchDate loads name matches; both clear and refill the shared
 * staffInfoListBeans, sum personNum into the type label and hand the list to the adapter. The type
 * popup changes psnType, tells the adapter and reloads the full list. The fragment needs arguments
 * holding orgPK before either request runs.
 */
package com.norviza.pushchat.hr.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseFragment;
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

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffAllFragment extends UABaseFragment {

    private RecyclerView rc_staff;
    private PopupWindow mPopupWindow;

    private LinearLayout linear_org;
    private TextView tvType;
    /**
     * Current staff-type filter; it starts as the first popup option, goes into every request URL
     * and is also given to the adapter.
     */
    private String psnType = "全部";

    /**
     * Single list reused by both requests: each successful reply clears it and refills it before
     * it goes to the adapter.
     */
    private List<StaffInfoListBean> staffInfoListBeans = new ArrayList<>();
    private HrStaffInfoListItemAdapter staffAdapter;
    private MyCleanEditText et_filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_h_r_staff_info_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rc_staff = (RecyclerView) view.findViewById(R.id.rc_staff);
        linear_org = (LinearLayout) view.findViewById(R.id.linear_org);
        tvType = view.findViewById(R.id.tvType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list be measured by its content.
        layoutManager.setAutoMeasureEnabled(true);

        rc_staff.setLayoutManager(layoutManager);
        // The adapter receives the starting psnType here; later changes reach it through refType.
        staffAdapter = new HrStaffInfoListItemAdapter(getContext(), R.layout.item_staff_list_people, psnType);
        rc_staff.setHasFixedSize(true); //固定大小。提高性能
        rc_staff.setNestedScrollingEnabled(false);  //禁止滑动
        rc_staff.setAdapter(staffAdapter);


        linear_org.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showpopwindow();
            }
        });

        et_filter = (MyCleanEditText) view.findViewById(R.id.et_search);
        Button btnSearch = view.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // An empty box reloads the full list; any other text, even spaces, runs a name
                // search with the current psnType.
                if ("".equals(et_filter.getText().toString())) {
                    getDate();
                } else {
                    SearchDate(et_filter.getText().toString());
                }
            }
        });

        // The first load uses the default type 全部.
        getDate();
    }


    /**
     * Each call builds a new popup and replaces mPopupWindow; the dismiss listener below belongs
     * to the one just shown.
     */
    private void showpopwindow() {
        mPopupWindow = new PopupWindow(getActivity());
        final List<String> databeans = new ArrayList<>();
        databeans.add("全部");
        databeans.add("在编");
        databeans.add("劳务派遣");
        databeans.add("其他");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.invoice_type_staffitem, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_invoice_type);
        ArrayAdapter<String> bankType = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, databeans);
        listView.setAdapter(bankType);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an option updates label, filter and adapter, then reloads through
                // getDate even if a search was showing, and closes the popup; for 在编 the label
                // first reads 在编 and becomes 在编(n) once the reply arrives.
                tvType.setText(databeans.get(position));
                psnType = databeans.get(position);
                staffAdapter.refType(psnType);
                getDate();
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setContentView(view);
        // Width is in pixels, so the popup is 700 px wide on every screen.
        mPopupWindow.setWidth(700);
        //点一下空白处弹回
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(11111111));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The activity window is dimmed to 70% opacity while the popup shows; the dismiss listener
        // restores full opacity, including after a tap outside.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        // Drops below linear_org, shifted one pixel right.
        mPopupWindow.showAsDropDown(linear_org, 1, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    private void getDate() {
        String validString = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        Map<String, String> map = new HashMap<>();
        map.put("orgPK", getArguments().getString("orgPK"));
        // orgPK comes from the fragment arguments and psnType is appended as is.
        HttpUtils_cookie.client.getWeiJson("https://hr.portal.example/busi/hr/subOrgInfoDeptService?orgPK=" + getArguments().getString("orgPK") + "&psnType=" + psnType, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                // A null body is ignored and the list stays as it was.
                if (json == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // All three keys are required: if resultcode, resultdata or msg is missing,
                    // getString throws and the outer catch only prints the trace, so the screen
                    // keeps its old list.
                    String resultcode = jsonObject.getString("resultcode");
                    String resultdata = jsonObject.getString("resultdata");
                    String msg = jsonObject.getString("msg");
                    if (resultcode.equals("200")) {
                        String data = null;
                        try {
                            // resultdata is itself JSON text; its data field is read as a string
                            // and parsed again below.
                            data = new JSONObject(resultdata).getString("data");
                            Type maptype = new TypeToken<LinkedHashMap<String, StaffInfoListBean>>() {
                            }.getType();
                            // The list is cleared before the "none data!" check. On that reply the
                            // adapter gets the empty list and the count shows 0.
                            staffInfoListBeans.clear();
                            if (data.equals("none data!")) {
                                tvType.setText(psnType + "(0)");
                                staffAdapter.setNewData(staffInfoListBeans);
                                return;
                            }
                            Gson gson = new Gson();
                            // data must be an array of objects, each mapping a key to one bean;
                            // every entry becomes one row, with its key stored as number, page set
                            // to 1 and closed. For [{"001":{personNum 3}},{"002":{personNum 5}}]
                            // the list holds two rows.
                            List<Map<String, StaffInfoListBean>> list = gson.fromJson(data, new TypeToken<List<Map<String, StaffInfoListBean>>>() {
                            }.getType());
                            for (int i = 0; i < list.size(); i++) {
                                for (Map.Entry<String, StaffInfoListBean> entry : list.get(i).entrySet()) {
                                    StaffInfoListBean orgInfoListBean = entry.getValue();
                                    orgInfoListBean.setNumber(entry.getKey());
                                    orgInfoListBean.setPage(1);
                                    orgInfoListBean.setOpen(false);
                                    staffInfoListBeans.add(orgInfoListBean);
                                }
                            }
                            // The label total is the sum of personNum over all rows: 3 plus 5
                            // gives 在编(8) when 在编 is selected.
                            int sum = 0;
                            for (int i = 0; i < staffInfoListBeans.size(); i++) {
                                sum = sum + staffInfoListBeans.get(i).getPersonNum();
                            }
                            tvType.setText(psnType + "(" + sum + ")");
                            staffAdapter.setNewData(staffInfoListBeans);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any code other than 200 shows the server's msg text.
                        ToastUtil.showToast(getContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // The retry toast is shown only while the fragment still has a context.
                if (getContext() == null) {
                    return;
                }
                ToastUtil.showToast(getContext(), "请稍后重试！");
            }
        });
    }

    /**
     * Searches by name within the current orgPK and psnType; the reply has the same shape as
     * getDate's and is handled the same way, apart from page.
     */
    private void SearchDate(String string) {
        Gson gson = new Gson();
        String psnname;
        try {
            // The search text is URL-encoded as UTF-8, so 张 is sent as %E5%BC%A0 and spaces become
            // plus signs.
            psnname = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            psnname = string;
        }
        String url = "https://hr.portal.example/busi/hr/persearchservice?orgPK=" + getArguments().getString("orgPK") + "&psnType=" + psnType + "&psnname=" + psnname;
        Map<String, String> map = new HashMap<>();
        map.put("orgPK", getArguments().getString("orgPK"));
        map.put("psnname", string);
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    String resultcode = jsonObject.getString("resultcode");
                    String resultdata = jsonObject.getString("resultdata");
                    // As in getDate, missing keys end in the outer catch with only a printed
                    // trace.
                    String msg = jsonObject.getString("msg");
                    if (resultcode.equals("200")) {
                        String data = null;
                        try {
                            data = new JSONObject(resultdata).getString("data");
                            Type maptype = new TypeToken<LinkedHashMap<String, StaffInfoListBean>>() {
                            }.getType();
                            // As in getDate, a "none data!" reply shows an empty list; otherwise
                            // data must be a JSON array here.
                            staffInfoListBeans.clear();
                            if (data.equals("none data!")) {
                                tvType.setText(psnType + "(0)");
                                staffAdapter.setNewData(staffInfoListBeans);
                                return;
                            }
                            Gson gson = new Gson();

                            // Each object's entries are read in their reply order, one row per
                            // entry.
                            List<LinkedHashMap<String, StaffInfoListBean>> list = gson.fromJson(data, new TypeToken<List<LinkedHashMap<String, StaffInfoListBean>>>() {
                            }.getType());
                            for (int i = 0; i < list.size(); i++) {
                                for (Map.Entry<String, StaffInfoListBean> entry : list.get(i).entrySet()) {
                                    StaffInfoListBean orgInfoListBean = entry.getValue();
                                    orgInfoListBean.setNumber(entry.getKey());
                                    // Search rows get page -1, where the full list uses 1.
                                    orgInfoListBean.setPage(-1);
                                    orgInfoListBean.setOpen(false);
                                    staffInfoListBeans.add(orgInfoListBean);
                                }
                            }
                            int sum = 0;
                            for (int i = 0; i < staffInfoListBeans.size(); i++) {
                                sum = sum + staffInfoListBeans.get(i).getPersonNum();
                            }
                            // The label shows the matches' personNum total for the current type.
                            tvType.setText(psnType + "(" + sum + ")");
                            staffAdapter.setNewData(staffInfoListBeans);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(getContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getContext() == null) {
                    return;
                }
                // Same message as getDate, shown with Toast directly for the long duration.
                Toast.makeText(getContext(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
