/*
 * Shows the signed-in user's payslip for a chosen month, either as a regular view with wages and
 * insurance tables or as a cash view with one table. The spinner sets type to "false" or "true"
 * and the month picker sets tv_month. Both then call getData, which sends the user code, the month
 * without its dash and the type as the iscash flag. A reply that passes its checks is handed as
 * resultdata text to setData or setDataDx. These clear and refill the PayslipInfo lists held by
 * the three adapters created once in initview. The visibility of ll_data, ll_dx and tv_data
 * decides which panel, or the empty message, is shown.
 */
package com.norviza.pushchat.hr;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.adapter.HRMyPayslipAdapter;
import com.norviza.pushchat.hr.model.PayslipInfo;
import com.norviza.pushchat.hr.model.PayslipResult;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.utils.selecttime.CustomDatePicker;
import com.norviza.pushchat.utils.selecttime.DateFormatUtils;
import com.norviza.pushchat.view.SyLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des: 我的工资条
 */

public class HRMyPayslipActivity extends UABaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageButton btnBack;
    private Button btnRight;
    private TextView tv_username;
    private TextView tv_username_dx;
    private LinearLayout ll_data;
    private LinearLayout ll_dx;
    private TextView tv_data;
    private TextView tv_net_salary;
    private TextView tv_net_salary_dx;

    private TextView tv_month;
    private Spinner spinner_type;

    /**
     * Rows for the wages table; the same list instance is given to its adapter and refilled in
     * place by setData.
     */
    private List<PayslipInfo> payslipInfo_wages;
    private RecyclerView recycle_wages;
    private SyLinearLayoutManager mLayoutManager;
    private HRMyPayslipAdapter hrMyPayslipAdapterWages;

    private List<PayslipInfo> payslipInfo_insurance;
    private HRMyPayslipAdapter hrMyPayslipAdapterInsurance;
    private RecyclerView recycle_insurance;
    private SyLinearLayoutManager mLayoutManager1;

    /**
     * Rows for the cash view, refilled by setDataDx.
     */
    private List<PayslipInfo> payslipInfo_dx;
    private HRMyPayslipAdapter hrMyPayslipAdapterDx;
    private RecyclerView recycle_dx;
    private SyLinearLayoutManager mLayoutManager2;

    /**
     * Sent verbatim as the iscash query value and compared as text in getData; only "false"
     * (spinner position 0) and "true" (position 1) are ever assigned.
     */
    private String type = "false";
    private Gson gson;

    /**
     * Parsed reply; only its result code is read.
     */
    private PayslipResult resultData;

    private CustomDatePicker mDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_my_payslip);
        initview();
    }

    private void initview() {

        payslipInfo_wages = new ArrayList<>();
        payslipInfo_insurance = new ArrayList<>();
        payslipInfo_dx = new ArrayList<>();
        gson = new Gson();

        tvTitle = findViewById(R.id.nav_title_title_text);
        tvTitle.setText("我的工资条");
        btnBack = findViewById(R.id.nav_title_imagebtn_back);
        btnBack.setOnClickListener(this);
        btnRight = findViewById(R.id.nav_title_btn_right);
        // The right button stays hidden, but its text holds the current month, which showMonthPop
        // uses as the picker's starting value.
        btnRight.setVisibility(View.GONE);
        btnRight.setOnClickListener(this);

        tv_username = findViewById(R.id.tv_username);
        tv_username_dx = findViewById(R.id.tv_username_dx);
        ll_data = findViewById(R.id.ll_data);
        ll_dx = findViewById(R.id.ll_dx);
        recycle_dx = findViewById(R.id.recycle_dx);

        tv_data = findViewById(R.id.tv_data);

        tv_net_salary = findViewById(R.id.tv_net_salary);
        tv_net_salary_dx = findViewById(R.id.tv_net_salary_dx);
        tv_net_salary.setText("实发工资：--");
        tv_net_salary_dx.setText("实发工资：--");


        tv_month = findViewById(R.id.tv_month);

        spinner_type = findViewById(R.id.spinner_type);
        // Entries come from R.array.gz_type; positions 0 and 1 set type in the listener, and any
        // other position keeps the previous type.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.gz_type));
        spinner_type.setAdapter(adapter);

        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    type = "false";
                } else if (position == 1) {
                    type = "true";
                }
                // Every selection reloads data for the month currently shown in tv_month.
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Month text in yyyy-MM form; getData removes the dash, so 2020-06 is sent as 202006.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        tv_month.setText(str);
        btnRight.setText(str);
        tv_month.setOnClickListener(this);

        recycle_wages = findViewById(R.id.recycle_wages);
        recycle_insurance = findViewById(R.id.recycle_insurance);
        // Each RecyclerView needs its own layout manager instance, hence three.
        mLayoutManager = new SyLinearLayoutManager(this);
        mLayoutManager1 = new SyLinearLayoutManager(this);
        mLayoutManager2 = new SyLinearLayoutManager(this);
        recycle_wages.setLayoutManager(mLayoutManager);
        recycle_insurance.setLayoutManager(mLayoutManager1);
        recycle_dx.setLayoutManager(mLayoutManager2);

        // Adapters are built once over the empty lists; later loads refill these lists instead of
        // creating new adapters.
        hrMyPayslipAdapterWages = new HRMyPayslipAdapter(HRMyPayslipActivity.this, payslipInfo_wages);
        hrMyPayslipAdapterInsurance = new HRMyPayslipAdapter(HRMyPayslipActivity.this, payslipInfo_insurance);
        hrMyPayslipAdapterDx = new HRMyPayslipAdapter(HRMyPayslipActivity.this, payslipInfo_dx);
        recycle_wages.setAdapter(hrMyPayslipAdapterWages);
        recycle_insurance.setAdapter(hrMyPayslipAdapterInsurance);
        recycle_dx.setAdapter(hrMyPayslipAdapterDx);
        // Loads the current month with type "false" on startup.
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.tv_month:
                showMonthPop(view);
                break;
        }
    }

    /**
     * Opens a month-only picker ranging from January 2000 to now. It starts at the month stored in
     * btnRight, which is set once in initview, not at the month last chosen.
     */
    private void showMonthPop(View v) {
        long beginTimestamp = DateFormatUtils.str2Long("2000-01", false);
        long endTimestamp = System.currentTimeMillis();
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // tv_month is the only source of the month for getData, so it must be written
                // before the call.
                tv_month.setText(DateFormatUtils.long2Str(timestamp, false));
                getData();
            }

        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
        mDatePicker.show(btnRight.getText().toString());
    }

    /**
     * Fills the regular view from resultdata text holding psnname and a data value whose JSON has
     * insurance and wages arrays. Each array element is a map of label to value, and each map
     * entry becomes one row, so two maps of three keys each give six rows.
     */
    private void setData(String data) {

        // Lists are cleared before parsing, so a failed parse leaves empty or partial tables, and
        // these are still pushed to the adapters after the catch.
        payslipInfo_insurance.clear();
        payslipInfo_wages.clear();
        payslipInfo_dx.clear();

        try {
            JSONObject jsonObject = new JSONObject(data);
            // For a nested object or array, org.json's getString returns its JSON text, which is
            // why the value is parsed again below.
            String data1 = jsonObject.getString("data");
            String psnname = jsonObject.getString("psnname");
            tv_username.setText(psnname);
            JSONObject jsonObject1 = new JSONObject(data1);
            String insurance = jsonObject1.getString("insurance");
            String wages = jsonObject1.getString("wages");
            // A TypeToken subclass carries the full generic type, which Gson needs to build string
            // maps rather than its default value types.
            Type listType = new TypeToken<List<Map<String, String>>>() {
            }.getType();
            List<Map<String, String>> insurance_data = new Gson().<List<Map<String, String>>>fromJson(insurance, listType);
            for (int i = 0; i < insurance_data.size(); i++) {
                Map<String, String> map = insurance_data.get(i);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    PayslipInfo payslipInfo = new PayslipInfo();
                    payslipInfo.setKey(entry.getKey());
                    payslipInfo.setValue(entry.getValue());
                    payslipInfo_insurance.add(payslipInfo);
                    Log.e("payslipInfo", entry.getKey() + "===" + entry.getValue());
                }
            }

            Type listType1 = new TypeToken<List<Map<String, String>>>() {
            }.getType();
            List<Map<String, String>> wages_data = new Gson().<List<Map<String, String>>>fromJson(wages, listType1);
            for (int i = 0; i < wages_data.size(); i++) {
                Map<String, String> map_wages = wages_data.get(i);
                for (Map.Entry<String, String> entry : map_wages.entrySet()) {
                    PayslipInfo payslipInfo = new PayslipInfo();
                    payslipInfo.setKey(entry.getKey());
                    payslipInfo.setValue(entry.getValue());
                    payslipInfo_wages.add(payslipInfo);
                    // The net-pay row also fills the summary line; when a month has no such key,
                    // the summary keeps its earlier text because this method does not reset it.
                    if (entry.getKey().equals("实发工资")) {
                        tv_net_salary.setText(entry.getKey() + "：" + entry.getValue());
                    }
                    Log.e("payslipInfo", entry.getKey() + "===" + entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapters already hold these list instances; updateData is what makes the refilled
        // contents appear.
        hrMyPayslipAdapterWages.updateData(payslipInfo_wages);
        hrMyPayslipAdapterInsurance.updateData(payslipInfo_insurance);
    }

    /**
     * Same parsing as setData, but for the cash view: it reads only the cash array and fills a
     * single table.
     */
    private void setDataDx(String data) {

        payslipInfo_dx.clear();

        try {
            JSONObject jsonObject = new JSONObject(data);
            String data1 = jsonObject.getString("data");
            String psnname = jsonObject.getString("psnname");
            tv_username_dx.setText(psnname);
            JSONObject jsonObject1 = new JSONObject(data1);
            String cash = jsonObject1.getString("cash");
            Type listType = new TypeToken<List<Map<String, String>>>() {
            }.getType();
            List<Map<String, String>> cash_wages = new Gson().<List<Map<String, String>>>fromJson(cash, listType);
            for (int i = 0; i < cash_wages.size(); i++) {
                Map<String, String> map = cash_wages.get(i);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    PayslipInfo payslipInfo = new PayslipInfo();
                    payslipInfo.setKey(entry.getKey());
                    payslipInfo.setValue(entry.getValue());
                    payslipInfo_dx.add(payslipInfo);
                    if (entry.getKey().equals("实发工资")) {
                        tv_net_salary_dx.setText(entry.getKey() + "：" + entry.getValue());
                    }
                    Log.e("payslipInfo", entry.getKey() + "===" + entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hrMyPayslipAdapterDx.updateData(payslipInfo_dx);
    }

    /**
     * Builds the query from the user code, the month text without dashes and the type, then routes
     * the reply to one of the two views by type.
     */
    private void getData() {
        String url = "https://ms.corp.example/busi/hr/payslipservice?usercode=" + Constants.VALID_STRING(UAUser.user().getItem().getUserCode()) +
                "&yearAndMonth=" + tv_month.getText().toString().replace("-", "") + "&iscash=" + type;
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // The loading dialog is dismissed on both the success and the error path.
                dismissLoadingDialog();
                Log.e("date---", data);
                String resultdata = "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The result code is compared as text here and as a number from resultData
                    // below.
                    String resultcode = jsonObject.getString("resultcode");
                    // The value is not used, but a reply without msg throws here; that skips the
                    // checks below and continues with an empty resultdata.
                    jsonObject.getString("msg");
                    resultdata = jsonObject.getString("resultdata");
                    // The no-record marker is checked before the code; that case shows its own
                    // toast and leaves the previous tables on screen.
                    if (resultdata.contains("没有查出信息")) {
                        ToastUtil.showToast(HRMyPayslipActivity.this, "该账户没有查出信息");
                        return;
                    }else{
                        // Any code other than "200" also returns early without changing the
                        // panels.
                        if(!resultcode.equals("200")){
                            ToastUtil.showToast(HRMyPayslipActivity.this, "网络连接失败");
                            return;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached when both checks pass or after a JSONException above; in the latter case
                // resultdata may still be empty, and setData or setDataDx then parse nothing and
                // push empty lists.
                resultData = gson.fromJson(data, new TypeToken<PayslipResult>() {
                }.getType());

                // Type picks the panel: ll_data for "false" and ll_dx for "true"; tv_data, the
                // empty message, replaces both when the code is not 200.
                if (type.equals("false")) {
                    if (resultData.getResultcode() == 200) {
                        ll_data.setVisibility(View.VISIBLE);
                        ll_dx.setVisibility(View.GONE);
                        tv_data.setVisibility(View.GONE);
                        setData(resultdata);
                    } else {
                        ll_data.setVisibility(View.GONE);
                        ll_dx.setVisibility(View.GONE);
                        tv_data.setVisibility(View.VISIBLE);
                        // Only this type's lists and summary are reset; the other view's rows stay
                        // in its adapter while its panel is hidden.
                        payslipInfo_wages.clear();
                        payslipInfo_insurance.clear();
                        tv_net_salary.setText("实发工资：--");
                        hrMyPayslipAdapterWages.updateData(payslipInfo_wages);
                        hrMyPayslipAdapterInsurance.updateData(payslipInfo_insurance);
                    }
                } else if (type.equals("true")) {
                    if (resultData.getResultcode() == 200) {
                        ll_data.setVisibility(View.GONE);
                        ll_dx.setVisibility(View.VISIBLE);
                        tv_data.setVisibility(View.GONE);
                        setDataDx(resultdata);
                    } else {
                        ll_data.setVisibility(View.GONE);
                        ll_dx.setVisibility(View.GONE);
                        tv_data.setVisibility(View.VISIBLE);
                        payslipInfo_dx.clear();
                        // The cash summary returns to its placeholder text so an earlier month's
                        // figure is not left showing.
                        tv_net_salary_dx.setText("实发工资：--");
                        hrMyPayslipAdapterDx.updateData(payslipInfo_dx);
                    }
                }


            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
                // A network failure hides both panels and shows the empty message but keeps the
                // list contents; the next successful load overwrites them.
                ll_data.setVisibility(View.GONE);
                ll_dx.setVisibility(View.GONE);
                tv_data.setVisibility(View.VISIBLE);
                ToastUtil.showToast(HRMyPayslipActivity.this, "请稍后重试！");
            }
        });
    }
}
