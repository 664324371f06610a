/*
 * Shows the details of one project. It sends the pk_deftable_h extra to the server, parses the
 * reply into a PJProjectInfoBean and copies its fields into twelve text views. The views are
 * looked up in initView before the request starts, so the callback can fill them directly.
 */
package com.norviza.pushchat.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.subject.model.PJProjectInfoBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PJProjectListItemInfoActivity extends UABaseActivity {

    /**
     * These are filled only after a successful response. They stay blank on an error, on a null
     * reply or on a no-data reply.
     */
    private TextView tv_gcmc, tv_bdmc, tv_jsdw, tv_sgdw, tv_gclx, tv_tzlx, tv_tze, tv_xmfzr, tv_gcdd, tv_clrq, tv_jhkgrq, tv_jhjgrq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pj_info);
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
        title.setText("项目详情");
        tv_gcmc = (TextView) findViewById(R.id.tv_gcmc);
        tv_bdmc = (TextView) findViewById(R.id.tv_bdmc);
        tv_jsdw = (TextView) findViewById(R.id.tv_jsdw);
        tv_sgdw = (TextView) findViewById(R.id.tv_sgdw);
        tv_gclx = (TextView) findViewById(R.id.tv_gclx);
        tv_tzlx = (TextView) findViewById(R.id.tv_tzlx);
        tv_tze = (TextView) findViewById(R.id.tv_tze);
        tv_xmfzr = (TextView) findViewById(R.id.tv_xmfzr);
        tv_gcdd = (TextView) findViewById(R.id.tv_gcdd);
        tv_clrq = (TextView) findViewById(R.id.tv_clrq);
        tv_jhkgrq = (TextView) findViewById(R.id.tv_jhkgrq);
        tv_jhjgrq = (TextView) findViewById(R.id.tv_jhjgrq);

        getDate();
    }

    private void getDate() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // If the intent lacks pk_deftable_h, the map holds a null value for that key.
        map.put("pk_deftable_h", getIntent().getStringExtra("pk_deftable_h"));
        HttpUtils_cookie.client.getJsonTo("http://i.corp-service.example/service/winningbitdetailsrv", map, new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String resultStr) {
                // A null reply just closes the dialog, with no message and no change to the views.
                dismissLoadingDialog();
                if (resultStr != null) {
                    // This is the same substring check as the list screen: the exact text
                    // "resultCode":"0" means no data. Otherwise the whole reply is parsed as a
                    // PJProjectInfoBean.
                    if (resultStr.contains("\"resultCode\":\"0\"")) {
                        Toast.makeText(PJProjectListItemInfoActivity.this, "暂无数据，请稍后重试！", Toast.LENGTH_LONG).show();
                    } else {
                        Gson gson = new Gson();
                        PJProjectInfoBean bean = gson.fromJson(resultStr, PJProjectInfoBean.class);
                        // Most views take the getter with the same suffix, but tv_tze shows
                        // getZbhte, tv_jhkgrq shows getKgrq and tv_jhjgrq shows getJgrq.
                        tv_gcmc.setText(bean.getGcmc());
                        tv_bdmc.setText(bean.getBdmc());
                        tv_jsdw.setText(bean.getJsdw());
                        tv_sgdw.setText(bean.getSgdw());
                        tv_gclx.setText(bean.getGclx());
                        tv_tzlx.setText(bean.getTzlx());
                        tv_tze.setText(bean.getZbhte());
                        tv_xmfzr.setText(bean.getXmfzr());
                        tv_gcdd.setText(bean.getGcdd());
                        tv_clrq.setText(bean.getClrq());
                        tv_jhkgrq.setText(bean.getKgrq());
                        tv_jhjgrq.setText(bean.getJgrq());
                    }
                }
            }

            @Override
            public void onError(String ex) {
                // Errors close the dialog and show a retry message, and the views keep whatever
                // text they already had.
                super.onError(ex);
                dismissLoadingDialog();
                Toast.makeText(PJProjectListItemInfoActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
