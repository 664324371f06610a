/*
 * Requests registration counts for the current user and shows them grouped by organization. The
 * reply is a flat list of rows, each carrying an organization name, a name, a count, a code and an
 * organization key. Rows are folded into one HrRegisterItemBean per organization name, and each
 * group's item list keeps its rows in reply order. Groups follow the order in which their names
 * first appear. The loading dialog opens before the request, and each callback closes it first.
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
import com.norviza.pushchat.hr.adapter.HrRegisterListAdapter;
import com.norviza.pushchat.hr.model.HrRegisterItemBean;
import com.norviza.pushchat.hr.model.HrRegisterListBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册人数分布
 */
public class HRRegisterListActivity extends UABaseActivity {

    private RecyclerView rv;
    /**
     * Holds the adapter. In the method bodies below this name refers to the field, while after new
     * it names the class.
     */
    private HrRegisterListAdapter HrRegisterListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_register_list);
        initView();
    }


    private void initView() {
        TextView title = (TextView) findViewById(R.id.nav_title_title_text);
        ImageButton imageButton = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title.setText("人员数据分析");

        rv = (RecyclerView) findViewById(R.id.rc_people_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        HrRegisterListAdapter = new HrRegisterListAdapter(this, R.layout.item_hr_work_info_list);
        rv.setAdapter(HrRegisterListAdapter);

        getDate();
    }

    /**
     * 请求数据
     */
    private void getDate() {
        showLoadingDialog();
        String userCode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        // Only the fixed level and the user code are sent, as query parameters.
        String url = "https://ms.corp.example/busi/hr/ceregistration?level=2&usercode="+userCode;

        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String params) {

                dismissLoadingDialog();

                // A null body closes the dialog and shows nothing.
                if (null != params) {

                        Gson gson = new Gson();
                        // The body goes straight to Gson, and resultcode is read as a number from
                        // the bean rather than from a JSONObject.
                        HrRegisterListBean hrPeopleListBean = gson.fromJson(params, HrRegisterListBean.class);

                        // Any code other than 200 shows a toast and returns before the adapter is
                        // touched, so the list stays empty.
                        if (hrPeopleListBean.getResultcode() != 200) {
                            Toast.makeText(HRRegisterListActivity.this, "暂无数据，请稍后重试！", Toast.LENGTH_LONG).show();
                            return;
                        }

                        List<HrRegisterItemBean> list = new ArrayList<>();

                        // 按组织名分组，map 记录已出现过的组织
                        Map<String, String> map = new HashMap<>();
                        List<HrRegisterListBean.ResultdataBean> resultdata = hrPeopleListBean.getResultdata();

                        for (int i = 0; i < resultdata.size(); i++) {

                            // A name already seen means its group exists, and the inner loop finds
                            // that group by comparing names. The loop does not stop at the match,
                            // so every group is scanned for each repeated row.
                            if (map.containsKey(resultdata.get(i).getOrgname())) {

                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getOrgname().equals(resultdata.get(i).getOrgname())) {

                                        HrRegisterItemBean.HrRegisterItemBeanItemBean dataBean = new HrRegisterItemBean.HrRegisterItemBeanItemBean();
                                        dataBean.setName(resultdata.get(i).getZczyname());
                                        // Appending "" turns the count into its string form; a
                                        // count of 12 becomes "12".
                                        dataBean.setNumber(resultdata.get(i).getZczycodenum() + "");
                                        dataBean.setZczycode(resultdata.get(i).getZczycode());
                                        dataBean.setPk_hrorg(resultdata.get(i).getPk_hrorg());

                                        list.get(j).getData().add(dataBean);

                                    }
                                }

                            } else {
                                // First row for this name. The name is recorded, and a group with
                                // an empty item list is created. The row becomes the group's first
                                // item.
                                map.put(resultdata.get(i).getOrgname(), "");
                                HrRegisterItemBean bean = new HrRegisterItemBean();
                                bean.setOrgname(resultdata.get(i).getOrgname());
                                bean.setData(new ArrayList<HrRegisterItemBean.HrRegisterItemBeanItemBean>());

                                HrRegisterItemBean.HrRegisterItemBeanItemBean dataBean = new HrRegisterItemBean.HrRegisterItemBeanItemBean();
                                dataBean.setName(resultdata.get(i).getZczyname());
                                dataBean.setNumber(resultdata.get(i).getZczycodenum() + "");
                                dataBean.setZczycode(resultdata.get(i).getZczycode());
                                dataBean.setPk_hrorg(resultdata.get(i).getPk_hrorg());

                                bean.getData().add(dataBean);

                                // Appending the group here fixes group order by first appearance.
                                list.add(bean);
                            }
                        }
                        // The grouped list is handed over once, after every row is placed.
                        HrRegisterListAdapter.setNewData(list);

                }
            }

            @Override
            public void onError(String params) {
                super.onError(params);
                dismissLoadingDialog();
                // A failed request only shows a retry toast, and the list stays empty.
                Toast.makeText(HRRegisterListActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }

        });
    }

}
