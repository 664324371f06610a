/*
 * Shows a searchable list of filing projects and opens a bill's detail screen for items still
 * under approval. The rows come from the list that the application object returns from
 * getInfoList(). Typing in the search box filters that list by project name. Tapping a row first
 * checks its approval status, then asks the server for a history flag that is passed on to
 * UADetailBillActivity. onDestroy hands the application a new empty list.
 */
package com.norviza.pushchat.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.bill.UADetailBillActivity;
import com.norviza.pushchat.marketing.adapter.MKPeopleInfoListAdapter;
import com.norviza.pushchat.marketing.model.MKProjectInfoBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.MyCleanEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销管理 -- 机构 -- 备案项目   列表
 */

public class MKProjectInfoListActivity extends UABaseActivity {

    private RecyclerView rv; //项目列表
    private MKPeopleInfoListAdapter mkInfoListAdapter; //列表适配器
    /**
     * Starts empty but is replaced in initView by the list the application returns, so the filter
     * always searches whatever list that was.
     */
    private List<MKProjectInfoBean> list = new ArrayList<>();
    /**
     * Reused for every filter pass: it is cleared, refilled and then handed to the adapter as its
     * data.
     */
    private List<MKProjectInfoBean> searchList = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_people_info_list);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gives the application a fresh empty list, so a later getInfoList() call returns no rows
        // unless the list is set again.
        List<MKProjectInfoBean> list1=new ArrayList<>();
        UAApplication  uaApplication= (UAApplication) getApplicationContext();
        uaApplication.setInfoList(list1);
    }





    private void initView() {
        TextView title=findViewById(R.id.nav_title_title_text);
        // Requires the launching intent to carry extras with a "name" entry; the title reads as
        // that name followed by the fixed label.
        title.setText(getIntent().getExtras().getString("name") + "   备案项目");
        ImageButton back=findViewById(R.id.nav_title_imagebtn_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MKProjectInfoListActivity.this.finish();
            }
        });

        rv=findViewById(R.id.rc_people_list);
        rv.setLayoutManager(new LinearLayoutManager(this));

        mkInfoListAdapter=new MKPeopleInfoListAdapter(this,R.layout.item_mk_people_list_item);

        mkInfoListAdapter.setOnItemClickListener(new MKPeopleInfoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String eventName, MKProjectInfoBean bean) {
                getIsHistory(bean);//点击事件跳转详情页

            }
        });
        rv.setAdapter(mkInfoListAdapter);


        UAApplication  uaApplication= (UAApplication) getApplicationContext();
        // The field now refers to the application's list, and the adapter shows it until the
        // search text changes.
        list=uaApplication.getInfoList();

        mkInfoListAdapter.setNewData(list);

        final MyCleanEditText editText=findViewById(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box clears the query given to the adapter and restores the
                // full list.
                if ("".equals(s.toString())){
                    mkInfoListAdapter.setContent("");
                    mkInfoListAdapter.setNewData(list);
                }else {
                    searchList.clear();
                    for (int i=0; i< list.size(); i++){
                        // This is a case-sensitive substring test on the project name. For
                        // example, the query "二期" keeps every project whose name contains that
                        // text anywhere.
                        if (list.get(i).getV_projectname().indexOf(s.toString())!=-1){
                            searchList.add(list.get(i));
                        }
                    }

                    mkInfoListAdapter.setContent(s.toString());
                    // The adapter receives both the query text and the matching rows.
                    mkInfoListAdapter.setNewData(searchList);
                }
            }
        });

    }


    private void getIsHistory(final MKProjectInfoBean infoBean) {
        // Only the "审批进行中" and "提交" statuses trigger the request; any other status shows a toast
        // saying the bill has not started or is already finished.
        if (infoBean.getApprovestatus().equals("审批进行中")||infoBean.getApprovestatus().equals("提交")) {
            String usercode = UAUser.user().getItem().getUserCode();
            // The GET query carries the logged-in user's code and the row's bill id.
            HttpUtils_cookie.client.getWeiJson(Constants.queryH3H201IsHistory + "?usercode=" + usercode + "&billid=" + infoBean.getBillid(),
                    new HttpUtils.HttpCallBack() {
                        @Override
                        public void onSusscess(String body) {
                            Log.e("ceahd", "onSusscess: " + body);
                            // A null or empty body is ignored, so nothing opens and no message is
                            // shown.
                            if (null != body && !body.equals("")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    String resultcode = jsonObject.getString("resultcode");
                                    String msg = jsonObject.getString("msg");
                                    String resultdata = jsonObject.getString("resultdata");
                                    // On "200", resultdata is read as an integer and passed as the
                                    // isHistory extra alongside the bill id and type.
                                    if (TextUtils.equals("200", resultcode)) {
                                        Intent intent = new Intent(MKProjectInfoListActivity.this, UADetailBillActivity.class);
                                        intent.putExtra("billid", infoBean.getBillid());
                                        intent.putExtra("billtype", infoBean.getBilltype());
                                        intent.putExtra("isHistory", Integer.valueOf(resultdata));
                                        MKProjectInfoListActivity.this.startActivity(intent);
                                    } else {
                                        // Any other result code shows the server's msg text as a
                                        // toast.
                                        ToastUtil.showToast(MKProjectInfoListActivity.this,msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }


                    });
        }else{
            ToastUtil.showToast(MKProjectInfoListActivity.this,"该单据未开始或已完成!");
        }

    }









}
