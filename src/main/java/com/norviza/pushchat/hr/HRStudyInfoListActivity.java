/*
 * Lists education-analysis rows for the current user in a RecyclerView. initView sets up the list
 * and an empty adapter, then getDate requests the data with the user code and level 2. On a 200
 * result, the callback replaces the adapter's contents with the returned rows.
 */
package com.norviza.pushchat.hr;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.adapter.HrStudyInfoListAdapter;
import com.norviza.pushchat.hr.model.HrStudyInfoListBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HRStudyInfoListActivity extends UABaseActivity {
    private RecyclerView rv;
    private HrStudyInfoListAdapter hrPeopleListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_study_info_list);
        initView();
    }

    private void initView() {
        TextView nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        ((ImageButton) findViewById(R.id.nav_title_imagebtn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nav_title_title_text.setText("人员数据分析");

        rv = (RecyclerView) findViewById(R.id.rc_people_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty with the row layout; rows arrive later through setNewData in
        // the request callback.
        hrPeopleListAdapter = new HrStudyInfoListAdapter(this, R.layout.item_hr_study_info_list);
        rv.setAdapter(hrPeopleListAdapter);
        getDate();
    }

    private void getDate() {
        showLoadingDialog();
        String usercode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());
        String urlPath = "https://ms.corp.example/busi/hr/eduAnalyzeService?usercode=" + usercode + "&level=2";
        HttpUtils_cookie.client.getWeiJson(urlPath, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String topText) {
                // Dismissed first, so the loading dialog closes even when the body is null or not
                // a success.
                dismissLoadingDialog();
                // A null body leaves the list unchanged and shows no message.
                if (topText != null) {
                    HrStudyInfoListBean hrPeopleListBean = new Gson().fromJson(topText, HrStudyInfoListBean.class);
                    if (hrPeopleListBean.getResultcode() == 200) {
                        HrStudyInfoListBean.ResultdataBean resultdata = hrPeopleListBean.getResultdata();
                        // The rows are copied into a new raw ArrayList, so the adapter is handed
                        // that list rather than the bean's own one.
                        List list = new ArrayList();
                        list.addAll(resultdata.getData());
                        hrPeopleListAdapter.setNewData(list);
                    } else {
                        // Any non-200 code shows a generic retry toast; the server's own message
                        // is not shown.
                        ToastUtil.showToast(HRStudyInfoListActivity.this, "请稍后重试！");
                    }
                }
            }

            @Override
            public void onError(String connectexception) {
                // A failure only dismisses the dialog and shows a retry toast, so the list keeps
                // whatever it showed before.
                super.onError(connectexception);
                dismissLoadingDialog();
                ToastUtil.showToast(HRStudyInfoListActivity.this, "请稍候重试!");
            }
        });
    }
}
