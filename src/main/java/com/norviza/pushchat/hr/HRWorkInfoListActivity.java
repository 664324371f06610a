/*
 * Sets up the title bar and an empty list, then asks the server for the user's data at level 2.
 * The response has one row per organisation and rank. onSusscess groups these rows by organisation
 * name into HrWorkInfoItemBean objects, each holding one item per rank with its count, and hands
 * the groups to the adapter in the order their organisations first appear. The loading dialog
 * shows from the request until either callback runs.
 */
package com.norviza.pushchat.hr;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.adapter.HrWorkInfoListAdapter;
import com.norviza.pushchat.hr.model.HrWorkInfoItemBean;
import com.norviza.pushchat.hr.model.HrWorkInfoListBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 职称人数分布: people by organisation and rank (level 2), one row per organisation.
 */
public class HRWorkInfoListActivity extends UABaseActivity {

    private HrWorkInfoListAdapter hrWorkInfoListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_work_info_list);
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
        RecyclerView rv = (RecyclerView) findViewById(R.id.rc_people_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; getDate fills it when the response arrives.
        hrWorkInfoListAdapter = new HrWorkInfoListAdapter(this, R.layout.item_hr_work_info_list);
        rv.setAdapter(hrWorkInfoListAdapter);
        getDate();
    }

    private void getDate() {
        showLoadingDialog();
        String userCode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        // The level is fixed at 2, and the user code is appended as the last query value.
        String url = "https://ms.corp.example/busi/hr/proInformationSerivce?level=2&usercode=" + userCode;
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                // Dismissed before any early return, so the dialog is closed on an empty or
                // rejected response too.
                dismissLoadingDialog();
                // A null body shows nothing and leaves the list as it was.
                if (json == null) {
                    return;
                }
                HrWorkInfoListBean bean = new Gson().fromJson(json, HrWorkInfoListBean.class);
                // Any result code other than 200 shows the no-data toast and keeps the list
                // unchanged.
                if (bean.getResultcode() != 200) {
                    Toast.makeText(HRWorkInfoListActivity.this, "暂无数据，请稍后重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                // 按组织名分组，保持组织第一次出现的顺序
                Map<String, HrWorkInfoItemBean> groups = new LinkedHashMap<>();
                for (HrWorkInfoListBean.ResultdataBean row : bean.getResultdata()) {
                    HrWorkInfoItemBean group = groups.get(row.getOrgname());
                    // The first row of an organisation creates its group with an empty list; later
                    // rows only add to it. For example, rows (A, senior), (B, middle), (A, junior)
                    // give A with two items, then B with one.
                    if (group == null) {
                        group = new HrWorkInfoItemBean();
                        group.setOrgname(row.getOrgname());
                        group.setData(new ArrayList<HrWorkInfoItemBean.HrWorkInfoListItemBean>());
                        groups.put(row.getOrgname(), group);
                    }
                    HrWorkInfoItemBean.HrWorkInfoListItemBean item = new HrWorkInfoItemBean.HrWorkInfoListItemBean();
                    item.setName(row.getZjname());
                    // The count is stored as text, since the item keeps it as a string.
                    item.setNumber(row.getZjcodenum() + "");
                    item.setZjcode(row.getZjcode());
                    item.setPk_hrorg(row.getPk_hrorg());
                    group.getData().add(item);
                }
                // Copies the groups into a new list in first-seen order and replaces the adapter's
                // rows.
                hrWorkInfoListAdapter.setNewData(new ArrayList<>(groups.values()));
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
                // A failed request leaves the list empty and asks the user to try again later.
                Toast.makeText(HRWorkInfoListActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
