/*
 * Shows a list of winning-bid projects. It reads pk_org, timepara and gsmc from the URL passed in
 * the webUrlString extra and sends them as a map to the server. The parsed list is then handed to
 * PJProjectListAdapter, which was attached to the RecyclerView before the request.
 */
package com.norviza.pushchat.subject;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.subject.adapter.PJProjectListAdapter;
import com.norviza.pushchat.subject.model.PJProjectListItemBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PJProjectListItemActivity extends UABaseActivity {

    private RecyclerView rv;
    private PJProjectListAdapter pjAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_work_info_list);
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.nav_title_title_text);
        ImageButton btnBack = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("中标项目列表");
        rv = (RecyclerView) findViewById(R.id.rc_people_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before the request, so results only need a setNewData call.
        pjAdapter = new PJProjectListAdapter(this, R.layout.item_pj_list_item);
        rv.setAdapter(pjAdapter);
        getDate();
    }

    private void getDate() {
        showLoadingDialog();
        // The extra must be present, because Uri.parse of a null string throws. A query parameter
        // absent from the URL is put into the map as null.
        String url = getIntent().getStringExtra("webUrlString");
        String pk_org = Uri.parse(url).getQueryParameter("pk_org");
        String timepara = Uri.parse(url).getQueryParameter("timepara");
        String gsmc = Uri.parse(url).getQueryParameter("gsmc");
        Map<String, String> map = new HashMap<>();
        map.put("pk_org", pk_org);
        map.put("timepara", timepara);
        map.put("gsmc", gsmc);
        HttpUtils_cookie.client.getJsonTo("http://i.corp-service.example/service/winningbitsrv", map, new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String resultStr) {
                dismissLoadingDialog();
                if (resultStr != null) {
                    // This is a plain substring test on the raw response, so only the exact text
                    // "resultCode":"0" with no spaces counts as no data. Anything else is parsed
                    // as a PJProjectListItemBean, and a null reply just closes the dialog.
                    if (resultStr.contains("\"resultCode\":\"0\"")) {
                        Toast.makeText(PJProjectListItemActivity.this, "暂无数据，请稍后重试！", Toast.LENGTH_LONG).show();
                    } else {
                        Gson gson = new Gson();
                        PJProjectListItemBean bean = gson.fromJson(resultStr, PJProjectListItemBean.class);
                        pjAdapter.setNewData(bean.getList());
                    }
                }
            }

            // On failure the dialog closes and a retry message is shown, and the list stays empty.
            @Override
            public void onError(String ex) {
                super.onError(ex);
                dismissLoadingDialog();
                Toast.makeText(PJProjectListItemActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
