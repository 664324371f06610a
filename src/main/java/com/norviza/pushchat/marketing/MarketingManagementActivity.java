/*
 * Entry screen for marketing management: it sets the title, the back button closes the screen, and
 * the filing text opens ProjectFilingSearchActivity. It also holds getData, which requests a
 * province list and reports only failures. A bad result code and a network error both show the
 * same retry toast.
 */
package com.norviza.pushchat.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销管理 入口界面
 */

public class MarketingManagementActivity extends UABaseActivity implements View.OnClickListener {
    private TextView nav_title_title_text; //标题
    private ImageButton nav_title_imagebtn_back; //返回

    private TextView tv_project_filing; //进入备案项目搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_management);
        initView();
    }

    private void initView() {
        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("营销管理");
        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);
        tv_project_filing=(TextView)findViewById(R.id.tv_project_filing);
        tv_project_filing.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Click handling is shared by id; only the back button and the filing entry are registered
        // in initView.
        switch (v.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.tv_project_filing:
                startActivity(new Intent(MarketingManagementActivity.this, ProjectFilingSearchActivity.class));
                break;
        }
    }

    /**
     * Performs a GET for the province list. On success it only checks the result code, and the
     * body is logged but not stored.
     */
    private void getData() {
        HttpUtils_cookie.client.getJson("http://i.company.example/service/getProvinceList", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String body) {
                Log.i("ewqewq", "onSusscess: " +body);
                if (null != body) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String resultCode = jsonObject.getString("resultCode");
                        // This response uses the key "resultCode" and treats "1" as success,
                        // unlike the "resultcode"/"200" pair checked by the other marketing
                        // screens.
                        if (!TextUtils.equals("1", resultCode)) {
                            ToastUtil.showToast(MarketingManagementActivity.this, "请稍后重试!");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed, so the user sees no message in that
                        // case.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String o) {
                // The loading dialog is dismissed before the base error handling and the toast.
                dismissLoadingDialog();
                super.onError(o);
                ToastUtil.showToast(MarketingManagementActivity.this, "请稍后重试!");
            }
        });
    }
}
