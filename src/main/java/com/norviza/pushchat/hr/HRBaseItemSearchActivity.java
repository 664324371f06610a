/*
 * Loads a list of people for one analysis category, chosen by the "state" intent extra, and
 * narrows it by name as the user types. A state of "1" to "4" picks the screen layout, the row
 * layout and the mode number given to HrBaseListSearchAdapter, and any other value falls back to
 * the "1" setup. getDate builds the request from further intent extras and is called once, from
 * initView. Responses for states "3" and "4" use their own bean types and are copied field by
 * field into HrPeopleListSearchBean.DataBean rows, while every other state parses resultdata as
 * HrPeopleListSearchBean. hrPeopleList keeps the full loaded list; the text watcher gives the
 * adapter either that list or a filtered copy of it.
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
import com.norviza.pushchat.hr.adapter.HrBaseListSearchAdapter;
import com.norviza.pushchat.hr.model.HrPeopleListSearchBean;
import com.norviza.pushchat.hr.model.RegisterListBean;
import com.norviza.pushchat.hr.model.StudyListBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HRBaseItemSearchActivity extends UABaseActivity{


    private RecyclerView rv;
    private HrBaseListSearchAdapter hrPeopleListAdapter;
    /**
     * Full, unfiltered rows used by the search filter. It starts empty, so typing before data
     * arrives just shows nothing. States 3 and 4 append to this list, while the other states
     * replace it with the parsed list.
     */
    private List<HrPeopleListSearchBean.DataBean> hrPeopleList = new ArrayList<>();
    /**
     * Category code from the intent, compared as a string in onCreate, initView and getDate; all
     * three branch on the same values "1" to "4".
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getIntent().getStringExtra("state");
        // A null or unrecognised state uses the people-list layout, matching the defaults in
        // initView and getDate.
        if ("1".equals(state)) {
            setContentView(R.layout.activity_h_r_people_list_search);
        } else if ("2".equals(state)) {
            setContentView(R.layout.activity_h_r_study_info_list_search);
        } else if ("3".equals(state)) {
            setContentView(R.layout.activity_h_r_work_info_list_search);
        } else if ("4".equals(state)) {
            setContentView(R.layout.activity_h_r_register_info_list_search);
        } else {
            setContentView(R.layout.activity_h_r_people_list_search);
        }
        initView();
    }

    private void initView() {


        TextView nav_title_title_text = findViewById(R.id.nav_title_title_text);
        // The title stays the same for every state.
        nav_title_title_text.setText("人员数据分析");
        ImageButton nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        // Every layout chosen in onCreate has to provide et_search as a MyCleanEditText, or this
        // cast fails.
        MyCleanEditText et_search = (MyCleanEditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query restores the full list. Otherwise each row whose name contains
                // the query is copied into a new list; the match is a case-sensitive substring
                // test, so "ab" matches "cab" but not "Ab". The full list is never modified, so
                // deleting characters widens the result again.
                if (hrPeopleList != null) {
                    if ("".equals(s.toString())) {
                        hrPeopleListAdapter.setNewData(hrPeopleList);
                    } else {
                        List<HrPeopleListSearchBean.DataBean> list = new ArrayList<>();
                        for (int i = 0; i < hrPeopleList.size(); i++) {
                            if (hrPeopleList.get(i).getName().contains(s.toString())) {
                                list.add(hrPeopleList.get(i));
                            }

                        }
                        hrPeopleListAdapter.setNewData(list);
                    }
                }
            }
        });
        rv = findViewById(R.id.rc_people_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // States 2 and 3 share the study row layout and differ only in the mode number passed to
        // the adapter.
        if ("1".equals(state)) {
            hrPeopleListAdapter = new HrBaseListSearchAdapter(this, R.layout.item_hr_people_search, this, 1);
        } else if ("2".equals(state)) {
            hrPeopleListAdapter = new HrBaseListSearchAdapter(this, R.layout.item_hr_study_info_search, this, 2);
        } else if ("3".equals(state)) {
            hrPeopleListAdapter = new HrBaseListSearchAdapter(this, R.layout.item_hr_study_info_search, this, 3);
        } else if ("4".equals(state)) {
            hrPeopleListAdapter = new HrBaseListSearchAdapter(this, R.layout.item_hr_register_info_search, this, 4);
        } else {
            hrPeopleListAdapter = new HrBaseListSearchAdapter(this, R.layout.item_hr_people_search, this, 1);
        }
        rv.setAdapter(hrPeopleListAdapter);
        getDate();

    }

    private void getDate() {
        // Both callbacks dismiss this dialog, whether the request succeeds or fails.
        showLoadingDialog();
        String usercode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        String url = "";
        Map<String,String> map = new HashMap<>();
        // Each state sends its own filter value, taken from the intent extra of the same name as
        // the query parameter: sex, edu, zjcode or zczycode.
        if ("1".equals(state)) {
            url = "https://portal.corp.example/busi/hr/psnAnalyzeService"+"?sex="+getIntent().getStringExtra("sex");
        } else if ("2".equals(state)) {
            url = "https://portal.corp.example/busi/hr/eduAnalyzeService"+"?edu="+getIntent().getStringExtra("edu");
        } else if ("3".equals(state)) {
            url = "https://portal.corp.example/busi/hr/proInformationSerivce"+"?zjcode="+getIntent().getStringExtra("zjcode");
        } else if ("4".equals(state)) {
            url = "https://portal.corp.example/busi/hr/ceregistration"+"?zczycode="+getIntent().getStringExtra("zczycode");
        } else {
            url = "https://portal.corp.example/busi/hr/psnAnalyzeService"+"?usercode=" + usercode + "&level=3&sex="+ getIntent().getStringExtra("sex")+ "&pk_hrorg=" + getIntent().getStringExtra("pk_hrorg");
        }
        // Common parameters are added to whichever URL was chosen. Every branch's URL already
        // contains '?', so these join with '&'.
        url = url +"&usercode="+usercode+"&level=3"+"&pk_hrorg="+getIntent().getStringExtra("pk_hrorg");
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                dismissLoadingDialog();
                if (data != null) {
                    try {
                        // States 3 and 4 parse the whole body into their own beans and check
                        // resultcode as a number. The other states read resultcode as a string and
                        // parse only the resultdata part.
                        if ("3".equals(state)) {
                            StudyListBean bean = new Gson().fromJson(data, StudyListBean.class);
                            if (bean.getResultcode() != 200) {
                                ToastUtil.showToast(HRBaseItemSearchActivity.this, "暂无数据，请稍后重试！");
                            } else {
                                List<StudyListBean.ResultdataBean> psnlist = bean.getResultdata();
                                // Maps each source row onto a DataBean. psnname is copied into
                                // name, which is the field the search filter reads, and zjname is
                                // kept as the extra detail for this state.
                                for (int i = 0; i< psnlist.size();i++){
                                    HrPeopleListSearchBean.DataBean item = new HrPeopleListSearchBean.DataBean();
                                    item.setDeptname(psnlist.get(i).getDeptname());
                                    item.setName(psnlist.get(i).getPsnname());
                                    item.setPk_cjpsndoc(psnlist.get(i).getPk_cjpsndoc());
                                    item.setPostname(psnlist.get(i).getPostname());
                                    item.setZjname(psnlist.get(i).getZjname());
                                    hrPeopleList.add(item);
                                }
                                hrPeopleListAdapter.setNewData(hrPeopleList);
                            }
                        } else if ("4".equals(state)) {
                            RegisterListBean bean = new Gson().fromJson(data, RegisterListBean.class);
                            if (bean.getResultcode() != 200) {
                                ToastUtil.showToast(HRBaseItemSearchActivity.this, "暂无数据，请稍后重试！");
                            } else {
                                List<RegisterListBean.ResultdataBean> psnlist = bean.getResultdata();
                                // Same mapping as state 3, except that the extra detail copied is
                                // zczyname.
                                for (int i = 0; i< psnlist.size();i++){
                                    HrPeopleListSearchBean.DataBean item = new HrPeopleListSearchBean.DataBean();
                                    item.setDeptname(psnlist.get(i).getDeptname());
                                    item.setName(psnlist.get(i).getPsnname());
                                    item.setPk_cjpsndoc(psnlist.get(i).getPk_cjpsndoc());
                                    item.setPostname(psnlist.get(i).getPostname());
                                    item.setZczyname(psnlist.get(i).getZczyname());
                                    hrPeopleList.add(item);
                                }
                                hrPeopleListAdapter.setNewData(hrPeopleList);
                            }
                        } else {
                            // Handles states 1 and 2 and any unknown state. A missing resultcode
                            // or resultdata makes getString throw, and the catch then shows the
                            // no-data toast.
                            JSONObject jsonObject = new JSONObject(data);
                            String resultcode = jsonObject.getString("resultcode");
                            String resultdata = jsonObject.getString("resultdata");
                            if (TextUtils.equals("200", resultcode)) {
                                // getString returns resultdata as text, which is parsed again into
                                // HrPeopleListSearchBean; its data list then becomes the full list
                                // that both the adapter and the filter use.
                                HrPeopleListSearchBean bean = new Gson().fromJson(resultdata, HrPeopleListSearchBean.class);
                                hrPeopleList = new ArrayList<>();
                                hrPeopleList = bean.getData();
                                hrPeopleListAdapter.setNewData(hrPeopleList);
                            } else {
                                ToastUtil.showToast(HRBaseItemSearchActivity.this, "暂无数据，请稍后重试！");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(HRBaseItemSearchActivity.this, "暂无数据，请稍后重试！");
                    }
                }
            }

            @Override
            public void onError(String error) {
                // A network failure looks the same to the user as an empty result: the dialog
                // closes and the same toast is shown.
                super.onError(error);
                dismissLoadingDialog();
                ToastUtil.showToast(HRBaseItemSearchActivity.this, "暂无数据，请稍后重试！");
            }
        });
    }
}
