/*
 * Collects search criteria for project filing records and opens ProjectFilingListActivity with
 * them serialised as one JSON "factor" extra. On start it preselects all five approval statuses,
 * defaults the date range, and fetches the user's business units, which all start selected.
 * Province and city lists are fetched on each tap and shown in a single-choice bottom dialog,
 * while units and statuses use a multi-choice dialog confirmed with OK. The dialogs and network
 * callbacks write into shared fields (code, province, section, pOrgList, aprrovestatusList,
 * tstart, tend), which the submit branch of onClick reads when building InfoFactorBean. A city can
 * only be picked after a province has set code.
 */
package com.norviza.pushchat.marketing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.adapter.FJBasePopSearchAdapter;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.marketing.adapter.MKSelectZuAdapter;
import com.norviza.pushchat.marketing.model.CityListBean;
import com.norviza.pushchat.marketing.model.InfoFactorBean;
import com.norviza.pushchat.marketing.model.ProvinceBean;
import com.norviza.pushchat.marketing.model.ZuBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.TimeUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目备案信息查询
 */
public class ProjectFilingSearchActivity extends UABaseActivity implements View.OnClickListener {
    // 顶部导航栏相关控件
    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private TextView tv_billingdate_start, tv_billingdate_end, tv_constructcion_unit;
    private TextView tv_organization, tv_pro_name,tvState;
    private TextView tv_county,tv_province;
    private Button btn_submit;
    /**
     * Rebuilt on every showMonthPop call, so only the most recently opened picker is referenced.
     */
    private CustomDatePickerMK mDatePicker;
    /**
     * Holds the options for whichever of province or city was fetched last; each fetch clears and
     * refills it before handing it to showDown.
     */
    private List<GetConfigReq> datasBeanList = new ArrayList<>();
    /**
     * Business unit options from getZu; the OK handler of showZuDown reads their clicked flags to
     * decide which units are selected.
     */
    private List<GetConfigReq> dataZuList = new ArrayList<>();
    /**
     * The five fixed approval statuses built in setState; their clicked flags are the source for
     * aprrovestatusList.
     */
    private List<GetConfigReq> dataStateList = new ArrayList<>();

    /**
     * IDs of the selected business units, sent as they are in the query; filled by getZu and
     * rebuilt by the unit dialog's OK button.
     */
    private List<String> pOrgList = new ArrayList<>();
    /**
     * Province code of the chosen province; used as the provincecode query parameter for the city
     * list and to detect a change of province.
     */
    private String code = "";
    private String pk_org = "";//组织id
    /**
     * Empty until a province is picked; submit then sends an empty province list instead of a
     * one-element list.
     */
    private String province = "";//省id
    /**
     * Cleared whenever a different province is chosen, so a stale city never goes out with a new
     * province.
     */
    private String section = "";//市id

    private String prjname = "";
    private String jsunit = "";
    /**
     * tstart and tend are the values sent with the query; after a pick they come from long2Str
     * with true, while the shown text uses false, so they may not match the visible text exactly.
     */
    private String tstart = "";
    private String tend = "";
    /**
     * Rebuilt from dataStateList clicked flags by setState and by the status dialog's OK, so it
     * always matches the status text shown.
     */
    List<String> aprrovestatusList = new ArrayList<>();//自由、未通过、通过、审批进行中、提交


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_filing_search);
        // initView also starts the asynchronous business unit fetch, so the unit field fills in
        // only after the response arrives.
        initView();
    }

    private void initView() {
        nav_title_title_text = findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("项目备案信息查询");
        nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        tv_billingdate_start = findViewById(R.id.tv_billingdate_start);
        tv_billingdate_end = findViewById(R.id.tv_billingdate_end);
        tv_organization = findViewById(R.id.tv_organization);
        tv_pro_name = findViewById(R.id.tv_pro_name);
        tv_constructcion_unit = findViewById(R.id.tv_constructcion_unit);
        tvState = findViewById(R.id.tvState);
        tv_county = findViewById(R.id.tv_county);
        tv_province = findViewById(R.id.tv_province);

        nav_title_imagebtn_back.setOnClickListener(this);
        tv_billingdate_start.setOnClickListener(this);
        tv_organization.setOnClickListener(this);
        tv_billingdate_end.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_county.setOnClickListener(this);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        tvState.setOnClickListener(this);
        // Must run before the user can submit, since it seeds aprrovestatusList and the status
        // text with all five statuses.
        setState();
        // Network call; until it succeeds tv_organization stays empty and submit is refused.
        getZu();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Text and tstart are both set here so a submit without touching the picker still sends a
        // start date.
        tv_billingdate_start.setText(TimeUtils.getDateByMonth(3));
        tstart = TimeUtils.getDateByMonth(3);
        // End date defaults to today in yyyy-MM-dd form, written to both the text and tend.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(new Date());
        tv_billingdate_end.setText(format);
        tend = format;
    }

    /**
     * Adds each status with its clicked flag set, so by default every status is selected, then
     * derives the ID list and the label from those flags with the same loop the status dialog's OK
     * uses.
     */
    private void setState(){
        //aprrovestatus      审批状态
        //审批状态编码 -1 自由 0 未通过 1 通过 2 审批进行中 3 提交
        aprrovestatusList.add("-1");
        GetConfigReq getConfigReq1 = new GetConfigReq("-1", "自由");
        dataStateList.add(getConfigReq1);
        dataStateList.get(0).setClicked(true);
        aprrovestatusList.add("0");
        GetConfigReq getConfigReq2 = new GetConfigReq("0", "审批未通过");
        dataStateList.add(getConfigReq2);
        dataStateList.get(1).setClicked(true);

        aprrovestatusList.add("1");
        GetConfigReq getConfigReq3 = new GetConfigReq("1", "审批通过");
        dataStateList.add(getConfigReq3);
        dataStateList.get(2).setClicked(true);

        aprrovestatusList.add("2");
        GetConfigReq getConfigReq4 = new GetConfigReq("2", "审批进行中");
        dataStateList.add(getConfigReq4);
        dataStateList.get(3).setClicked(true);

        aprrovestatusList.add("3");
        GetConfigReq getConfigReq5 = new GetConfigReq("3", "提交");
        dataStateList.add(getConfigReq5);
        dataStateList.get(4).setClicked(true);

        // The IDs added above are cleared and rebuilt from the flags; without the clear each ID
        // would appear twice, giving ten entries instead of five.
        StringBuilder sbType = new StringBuilder();
        aprrovestatusList.clear();

        for (int j = 0; j < dataStateList.size(); j++) {
            if (dataStateList.get(j).isClicked()) {
                aprrovestatusList.add(dataStateList.get(j).getID());
                // The first name is appended bare and later ones with a leading comma, so three
                // picks give "A,B,C" with no leading comma.
                if (TextUtils.isEmpty(sbType))
                    sbType.append(dataStateList.get(j).getCategoryName());
                else sbType.append("," + dataStateList.get(j).getCategoryName());
            }
        }
        tvState.setText(sbType);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.nav_title_imagebtn_back://顶部导航栏返回按钮
                finish();
                break;
            case R.id.tvState:
                showStateDown(dataStateList, tvState);
                break;
            case R.id.btn_submit:
                // The intent is built before validation but only started if a business unit is
                // selected.
                Intent intent = new Intent(ProjectFilingSearchActivity.this, ProjectFilingListActivity.class);

                // The unit text is empty when the unit fetch failed, returned no data, or OK was
                // pressed with nothing checked; in each case submit stops here.
                if (TextUtils.isEmpty(tv_organization.getText().toString().trim())) {
                    ToastUtil.showToast(ProjectFilingSearchActivity.this, "请选择业务单元");
                    return;
                }

                prjname=tv_pro_name.getText().toString().trim();
                jsunit=tv_constructcion_unit.getText().toString().trim();

                // Province and city are single choices but InfoFactorBean takes lists, so each is
                // wrapped in a list of zero or one element.
                List<String> provinceList = new ArrayList<>();
                if(!TextUtils.isEmpty(province)){
                    provinceList.add(province);
                }

                List<String> sectionList = new ArrayList<>();
                if(!TextUtils.isEmpty(section)){
                    sectionList.add(section);
                }

                InfoFactorBean infoFactorBean = new InfoFactorBean(prjname, jsunit, tstart, tend, pOrgList, provinceList, sectionList, aprrovestatusList);
                // Serialised right away, so later edits to pOrgList or aprrovestatusList do not
                // change the string already put in the intent.
                String factorStr = new Gson().toJson(infoFactorBean);
                intent.putExtra("factor", factorStr);

                startActivity(intent);
                break;

            case R.id.tv_organization://业务单元
                showZuDown(dataZuList, tv_organization);
                break;

            case R.id.tv_province://所在省份
                // Refetches the province list on every tap instead of reusing an earlier result.
                getProvince();

                break;

            case R.id.tv_county://所在市
                // code is set only when a province is chosen in showDown, so the city list cannot
                // be queried before that.
                if(TextUtils.isEmpty(code)){
                    ToastUtil.showToast(ProjectFilingSearchActivity.this,"请选择所在省份");
                    return;
                }
                getCounty(code);

                break;

            case R.id.tv_billingdate_start: //开始时间
                // Start date can be picked anywhere from the fixed lower bound up to now.
                showMonthPop(tv_billingdate_start, "2000-01-01");
                break;

            case R.id.tv_billingdate_end://结束时间
                // The current start text becomes the end picker's lower bound, so an end date
                // earlier than the start cannot be chosen.
                String startDate = tv_billingdate_start.getText().toString().trim();
                if (startDate.equals("")) {
                    ToastUtil.showToast(ProjectFilingSearchActivity.this, "请选择起始时间");
                    return;
                }

                showMonthPop(tv_billingdate_end, tv_billingdate_start.getText().toString().trim());
                break;

            default:

                break;
        }
    }

    /**
     * Opens a date-only picker bounded from startDate to the current time and positioned on the
     * date the field already shows; the callback writes both the shown text and the matching
     * tstart or tend field.
     */
    private void showMonthPop(final TextView textView, final String startDate) {

        long beginTimestamp = DateFormatUtilsMK.str2Long(startDate, false);
        long endTimestamp = System.currentTimeMillis();
        final String currentSelectDate = textView.getText().toString().trim();
        mDatePicker = new CustomDatePickerMK(this, new CustomDatePickerMK.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {

                if (textView == tv_billingdate_start) {
                    //起始时间
                    String s = DateFormatUtilsMK.long2Str(timestamp, true);
                    // Compares the picked start against the current end date; only a result of 2
                    // or more is accepted.
                    int i = TimeUtils.timeCompare(s, tend);

                    // On rejection neither tstart nor the text changes, so the previous start date
                    // stays in effect.
                    if( i < 2){
                        ToastUtil.showToast(ProjectFilingSearchActivity.this, "开始时间必须小于结束时间");
                        return;
                    }else{
                        tstart = DateFormatUtilsMK.long2Str(timestamp, true);
                        textView.setText(DateFormatUtilsMK.long2Str(timestamp, false));
                    }
                } else {
                    //结束时间
                    tend = DateFormatUtilsMK.long2Str(timestamp, true);
                    // The end branch needs no compare because the picker was bounded below by the
                    // start date when opened.
                    textView.setText(DateFormatUtilsMK.long2Str(timestamp, false));
                }
            }
        }, beginTimestamp, endTimestamp);

        mDatePicker.setCancelable(false);
        //不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不显示滚动动画
        mDatePicker.setCanShowAnim(false);

        mDatePicker.show(currentSelectDate);
    }

    /**
     * Single-choice bottom dialog shared by the province and city lists; the clicked item's name
     * goes into the given TextView and its ID into province or section.
     */
    public void showDown(final List<GetConfigReq> datas, final TextView view) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        View content = LayoutInflater.from(this).inflate(R.layout.pop_fc_search_base, null);
        RecyclerView rcStaff = (RecyclerView) content.findViewById(R.id.rc_staff);
        View vClose = content.findViewById(R.id.vClose);
        Button btClose = (Button) content.findViewById(R.id.btClose);

        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        rcStaff.setLayoutManager(mLayoutManager);

        final FJBasePopSearchAdapter adapter = new FJBasePopSearchAdapter(ProjectFilingSearchActivity.this, R.layout.item_fc_search_text, dialog);
        rcStaff.setHasFixedSize(true);
        rcStaff.setNestedScrollingEnabled(false);
        rcStaff.setAdapter(adapter);
        // The list passed in is the shared datasBeanList, so it reflects the latest province or
        // city fetch.
        adapter.setNewData(datas);

        adapter.setOnMyItemClickListener(new FJBasePopSearchAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(GetConfigReq bean) {
                view.setText(bean.getCategoryName());
                if (view == tv_province) {//省
                    // Choosing a different province clears the city text and section; picking the
                    // same province again keeps the chosen city.
                    if(!code.equals(bean.getCode())){
                        tv_county.setText("");
                        section="";
                    }
                    // Stored after the comparison above, so the check uses the old province code.
                    code = bean.getCode();
                    province=bean.getID();
                } else if (view == tv_organization) {//业务单元
                    pk_org = bean.getID();
                } else if (view == tv_county) {//市
                    section=bean.getID();
                }
            }
        });

        MyCleanEditText etSearch = (MyCleanEditText) content.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters by substring of the category name against the trimmed query; an empty
                // query matches every item because indexOf of an empty string is 0.
                List<GetConfigReq> newDataList = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getCategoryName().indexOf(s.toString().trim()) != -1) {
                        newDataList.add(datas.get(i));
                    }
                }
                // A new list is handed to the adapter, so the original list stays whole and
                // clearing the search restores every item.
                adapter.setNewData(newDataList);
            }
        });

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // Places the dialog at the bottom of the screen, offset 10 pixels upward through params.y.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 10;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Multi-choice dialog for business units; only OK rebuilds pOrgList and the unit text, so
     * closing through vClose or btClose leaves both as they were.
     */
    public void showZuDown(final List<GetConfigReq> datas, final TextView view) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        View content = LayoutInflater.from(this).inflate(R.layout.pop_select_zu, null);
        RecyclerView rcStaff = (RecyclerView) content.findViewById(R.id.rc_staff);
        View vClose = content.findViewById(R.id.vClose);
        Button btClose = (Button) content.findViewById(R.id.btClose);
        Button btOK = (Button) content.findViewById(R.id.btOK);

        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so repeated OK presses replace the selection instead of adding to
                // it.
                pOrgList.clear();
                StringBuilder sbZu = new StringBuilder();
                // Reads dataZuList rather than the filtered adapter list, so units hidden by the
                // search keep their selection.
                for (int i = 0; i < dataZuList.size(); i++) {
                    if (dataZuList.get(i).isClicked()) {
                        pOrgList.add(dataZuList.get(i).getID());
                        if (TextUtils.isEmpty(sbZu))
                            sbZu.append(dataZuList.get(i).getCategoryName());
                        else sbZu.append("," + dataZuList.get(i).getCategoryName());
                    }
                }
                // Setting an empty builder here leaves the field empty, which makes submit refuse
                // the search.
                tv_organization.setText(sbZu);
                dialog.dismiss();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        rcStaff.setLayoutManager(mLayoutManager);

        final MKSelectZuAdapter adapter = new MKSelectZuAdapter(ProjectFilingSearchActivity.this, R.layout.item_select_zu, dialog);
        rcStaff.setHasFixedSize(true);
        rcStaff.setNestedScrollingEnabled(false);
        rcStaff.setAdapter(adapter);
        adapter.setNewData(datas);

        MyCleanEditText etSearch = (MyCleanEditText) content.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                List<GetConfigReq> newDataList = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getCategoryName().indexOf(s.toString().trim()) != -1) {
                        newDataList.add(datas.get(i));
                    }
                }
                adapter.setNewData(newDataList);
            }
        });

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 10;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Status dialog reusing the unit dialog's layout and adapter; OK rebuilds aprrovestatusList
     * and the status text from every entry in dataStateList.
     */
    public void showStateDown(final List<GetConfigReq> datas, final TextView view) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        View content = LayoutInflater.from(this).inflate(R.layout.pop_select_zu, null);
        RecyclerView rcStaff = (RecyclerView) content.findViewById(R.id.rc_staff);
        View vClose = content.findViewById(R.id.vClose);
        Button btClose = (Button) content.findViewById(R.id.btClose);
        Button btOK = (Button) content.findViewById(R.id.btOK);

        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aprrovestatusList.clear();
                StringBuilder sbZu = new StringBuilder();
                // Loops over every status, not only those the search filter shows, so hidden
                // statuses keep their selection.
                for (int i = 0; i < dataStateList.size(); i++) {
                    if (dataStateList.get(i).isClicked()) {
                        aprrovestatusList.add(dataStateList.get(i).getID());
                        if (TextUtils.isEmpty(sbZu))
                            sbZu.append(dataStateList.get(i).getCategoryName());
                        else sbZu.append("," + dataStateList.get(i).getCategoryName());
                    }
                }
                tvState.setText(sbZu);
                dialog.dismiss();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        rcStaff.setLayoutManager(mLayoutManager);

        final MKSelectZuAdapter adapter = new MKSelectZuAdapter(ProjectFilingSearchActivity.this, R.layout.item_select_zu, dialog);
        rcStaff.setHasFixedSize(true);
        rcStaff.setNestedScrollingEnabled(false);
        rcStaff.setAdapter(adapter);
        adapter.setNewData(datas);

        MyCleanEditText etSearch = (MyCleanEditText) content.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                List<GetConfigReq> newDataList = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getCategoryName().indexOf(s.toString().trim()) != -1) {
                        newDataList.add(datas.get(i));
                    }
                }
                adapter.setNewData(newDataList);
            }
        });

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 10;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * 获取省份列表
     */
    private void getProvince() {
        // Fetches all provinces and opens the single-choice dialog on tv_province once the
        // response parses with resultcode 200.
        HttpUtils_cookie.client.getWeiJson(
                Constants.GET_PROVINCE, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String str) {
                        if (str != null) {
                            try {
                                // Cleared before parsing so repeated taps do not stack duplicate
                                // provinces.
                                datasBeanList.clear();
                                JSONObject jsonObject = new JSONObject(str);
                                // This local code holds the response's resultcode and hides the
                                // field that holds the province code.
                                String code = jsonObject.getString("resultcode");
                                String data = jsonObject.getString("resultdata");
                                // resultdata is parsed as an object before the status is checked,
                                // so a non-object resultdata throws JSONException and ends in the
                                // catch without a toast.
                                JSONObject jsonObjct = new JSONObject(data);
                                if (TextUtils.equals("200", code)) {
                                    List<ProvinceBean.ProvincedataBean> provinceBeanList = new Gson().fromJson(jsonObjct.getString("data"), new TypeToken<List<ProvinceBean.ProvincedataBean>>() {
                                    }.getType());
                                    ProvinceBean provinceBean = new Gson().fromJson(str, ProvinceBean.class);
                                    Log.i("ewqeq", "onSusscess: " + provinceBeanList.size());
                                    for (int i = 0; i < provinceBeanList.size(); i++) {
                                        // ID is the province's pk_deftable_h and the label is name
                                        // followed by the province code in brackets; the code is
                                        // also stored separately so showDown can compare and keep
                                        // it.
                                        GetConfigReq getConfigReq = new GetConfigReq(provinceBeanList.get(i).getPk_deftable_h(), provinceBeanList.get(i).getName() + "(" + provinceBeanList.get(i).getProvincecode() + ")");
                                        getConfigReq.setCode(provinceBeanList.get(i).getProvincecode());
                                        datasBeanList.add(getConfigReq);
                                    }
                                    showDown(datasBeanList, tv_province);
                                } else {
                                    ToastUtil.showToast(ProjectFilingSearchActivity.this, "请稍后重试!");
                                }

                            } catch (JSONException e) {
                                // JSON parse errors are only printed; no dialog or message
                                // appears.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dismissLoadingDialog();
                        super.onError(error);

                        // Any network error gives the same retry message as a non-200 result.
                        ToastUtil.showToast(ProjectFilingSearchActivity.this, "请稍后重试!");
                    }
                }
        );
    }

    /**
     * 获取市列表
     */
    private void getCounty(String code) {

        // Asks for the cities of the given province code; the anonymous callback's own local code
        // is the resultcode, not this parameter.
        HttpUtils_cookie.client.getWeiJson(
                Constants.GET_queryCity + "?provincecode=" + code, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String str) {
                        if (str != null) {
                            try {
                                // Shares datasBeanList with the province list, so the province
                                // options are discarded once the cities load.
                                datasBeanList.clear();
                                JSONObject jsonObject = new JSONObject(str);
                                String code = jsonObject.getString("resultcode");
                                String data = jsonObject.getString("resultdata");
                                JSONObject jsonObjct = new JSONObject(data);
                                if (TextUtils.equals("200", code)) {
                                    List<CityListBean.SectiondataBean> cityBeanList = new Gson().fromJson(jsonObjct.getString("data"), new TypeToken<List<CityListBean.SectiondataBean>>() {
                                    }.getType());
                                    for (int i = 0; i < cityBeanList.size(); i++) {
                                        // City entries carry only ID and section name; no code is
                                        // set because nothing further is queried by city.
                                        GetConfigReq getConfigReq = new GetConfigReq(cityBeanList.get(i).getPk_deftable_h(), cityBeanList.get(i).getSection());
                                        datasBeanList.add(getConfigReq);
                                    }
                                    // Opens the same single-choice dialog aimed at tv_county,
                                    // which stores the picked ID in section.
                                    showDown(datasBeanList, tv_county);
                                } else {
                                    ToastUtil.showToast(ProjectFilingSearchActivity.this, "请稍后重试!");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dismissLoadingDialog();
                        super.onError(error);

                        ToastUtil.showToast(ProjectFilingSearchActivity.this, "请稍后重试!");
                    }
                }
        );
    }

    /**
     * 获取业务单元
     */
    private void getZu() {
        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog();
        // The current user's code selects which business units the server returns.
        String code = UAUser.user().getItem().getUserCode();
        HttpUtils_cookie.client.getWeiJson(
                Constants.queryOrg+"?usercode="+code, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String str) {
                        dismissLoadingDialog();
                        if (str != null) {
                            try {
                                JSONObject jsonObjectHead = new JSONObject(str);
                                String status = jsonObjectHead.getString("resultcode");
                                // A non-200 result returns silently, leaving the unit field empty
                                // so submit is refused.
                                if (!status.equals("200")) {
                                    return;
                                }
                                ZuBean zuBean = new Gson().fromJson(str, ZuBean.class);
                                dataZuList.clear();
                                // A null data list leaves dataZuList empty and the unit text
                                // unset.
                                if (zuBean.getResultdata().getData() == null) {
                                    return;
                                }
                                for (int i = 0; i < zuBean.getResultdata().getData().size(); i++) {
                                    // Each unit maps pk_org to the option ID and orgname to the
                                    // shown label.
                                    GetConfigReq getConfigReq = new GetConfigReq(zuBean.getResultdata().getData().get(i).getPk_org(), zuBean.getResultdata().getData().get(i).getOrgname());
                                    dataZuList.add(getConfigReq);
                                }
                                StringBuilder sbZu = new StringBuilder();
                                // Every returned unit starts selected and its ID goes into
                                // pOrgList, so a search without opening the unit dialog covers all
                                // returned units.
                                for (int j = 0; j < dataZuList.size(); j++) {
                                    dataZuList.get(j).setClicked(true);
                                    pOrgList.add(dataZuList.get(j).getID());
                                    if (TextUtils.isEmpty(sbZu))
                                        sbZu.append(dataZuList.get(j).getCategoryName());
                                    else sbZu.append("," + dataZuList.get(j).getCategoryName());
                                }
                                // Same comma-joined label format as the dialog's OK handler, so
                                // the text looks alike whether set here or after a user pick.
                                tv_organization.setText(sbZu);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(String error) {
                        // Clears the loading dialog opened at the start of getZu before showing
                        // the retry message.
                        dismissLoadingDialog();
                        super.onError(error);
                        ToastUtil.showToast(ProjectFilingSearchActivity.this, "请稍后重试!");
                    }
                }
        );
    }

}
