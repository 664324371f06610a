/*
 * Second-step login screen that confirms the user by a one-time SMS code. It shows the user code
 * and masked phone from the launching Intent. Tapping send posts the full phone number to the SMS
 * service, stores the returned check code and starts a countdown on the send button. Submitting
 * compares the typed code with that stored value on the device; on a match it returns ischeck=true
 * to the caller and closes.
 */
package com.norviza.pushchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.model.SendMessageResult;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.TimeCount;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证手机号码以登录
 */
public class CheckPhoneForLoginActivity extends UABaseActivity implements View.OnClickListener {

    private TextView tv_send_code;
    private EditText ua_login_et_name;
    private Button ua_pwd_btn_resetting;
    private TextView nav_title_title_text;
    private ImageButton nav_title_imagebtn_back;
    private String phone;
    private String usercode;
    private EditText ua_login_et_tel;
    private EditText ua_login_et_code;
    /**
     * Filled from a successful send response; it is not read anywhere in this class.
     */
    private String bizid = "";
    /**
     * Stays "" until a send succeeds, so before then no non-empty code can match.
     */
    private String checkCode = "";
    /**
     * Passed to setResult as the result code, so the caller must check for this value.
     */
    private static final int CHECK_MESSAGE_REQUEST = 100001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone_for_login);

        // Both extras may be null if the caller omits them; hidePhone and isMobileNO treat null as
        // empty.
        usercode = getIntent().getStringExtra("usercode");
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    private void initView() {
        nav_title_title_text= findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("登录验证");
        ua_login_et_name = findViewById(R.id.ua_login_et_name);
        ua_login_et_name.setText(usercode);
        ua_login_et_tel = findViewById(R.id.ua_login_et_tel);
        ua_login_et_code = findViewById(R.id.ua_login_et_code);
        // The field shows only the masked number, so sendCode reads the stored full number and not
        // this text.
        ua_login_et_tel.setText(hidePhone(this, phone));
        tv_send_code = findViewById(R.id.tv_send_code);

        ua_pwd_btn_resetting = findViewById(R.id.ua_pwd_btn_resetting);
        tv_send_code.setOnClickListener(this);
        ua_pwd_btn_resetting.setOnClickListener(this);
        this.nav_title_imagebtn_back= findViewById(R.id.nav_title_imagebtn_back);
        this.nav_title_imagebtn_back.setOnClickListener(this);
    }


    //将手机号码中间四位换成****

    /**
     * @param context 上下文
     * @param phone   手机号码
     * @return 字符串
     */
    public static String hidePhone(Context context, String phone) {
        // Only an 11-character value is masked, so "13812345678" becomes "138****5678"; any other
        // value, including null, triggers a toast and is returned unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            String start = phone.substring(0, 3);
            String end = phone.substring(7, 11);
            phone = start + "****" + end;
        } else {
            Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
        }
        return phone;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:
                //发送验证码
                sendCode();
                break;
            case R.id.ua_pwd_btn_resetting:
                //校验验证码
                submitResetting();
                break;
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
        }
    }



    private void sendCode() {
        closeJP();
        String phone = this.phone;
        // Validation uses the full number from the Intent, not the masked field, which would fail
        // the pattern.
        boolean isMobileNO = isMobileNO(phone);
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "联系电话不能为空");
        } else if (!isMobileNO) {
            // Clearing the field also removes the masked number shown to the user.
            ua_login_et_tel.setText("");
            ToastUtil.showToast(this, "请输入有效的手机号码！");
        } else {
            showLoadingDialog();
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("phone", phone);
            paramMap.put("usercode", usercode);
            String jsonStr = new Gson().toJson(paramMap);
            HttpUtils_cookie.client.postWeiJson("https://auth.service.example/auths/acount/sendSMS", jsonStr, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String result) {

                    // The dialog is dismissed before parsing so it closes whether or not the
                    // server reports success.
                    dismissLoadingDialog();
                    SendMessageResult sendMessageResult = new Gson().fromJson(result, SendMessageResult.class);
                    if (sendMessageResult.getResultcode() == 200) {
                        bizid = sendMessageResult.getResultdata().getBizid();
                        checkCode = sendMessageResult.getResultdata().getCheckCode();
                        // The countdown starts only after a 200 result, so a failed send leaves
                        // the button ready to retry.
                        new TimeCount(tv_send_code).start();
                    } else {
                        ToastUtil.showToast(CheckPhoneForLoginActivity.this, sendMessageResult.getMsg());
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    // The loading dialog must be closed here too, or it would stay open after a
                    // network failure.
                    dismissLoadingDialog();
                }
            });
        }
    }


    /**
     * 校验验证码并返回结果
     */
    private void submitResetting() {
        closeJP();
        // validate
        String name = ua_login_et_name.getText().toString().trim();
        String tel = ua_login_et_tel.getText().toString().trim();
        String code = ua_login_et_code.getText().toString().trim();
        if (code.equals("")) {
            ToastUtil.showToast(this, "验证码不能为空！");
        } else if (!checkCode.equals(code)) {
            ToastUtil.showToast(this, "验证码不正确！");
        } else {
            Intent intent = new Intent();
            intent.putExtra("ischeck", true);
            setResult(CHECK_MESSAGE_REQUEST, intent);
            finish();
        }

    }

    /**
     * 判断密码是否符合规则 （6-16位，字母、数字结合）
     */
    public boolean isPassword(String password) {
        // The two lookaheads reject all-digit and all-letter strings, so "abc123" matches while
        // "123456" and "abcdef" do not, and the length must be 6–16.
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
        Matcher m = p.matcher(password);
        boolean ws = m.matches();
        Log.i("ForgetCipActivity", "isPassword: 是否密码正则匹配" + ws);
        return ws;

    }


    // 验证手机号码
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            // Requires exactly 11 digits starting with 1 and a second digit from 3 to 9;
            // "13812345678" passes and "12812345678" fails.
            return mobiles.matches("[1][3456789]\\d{9}");
        }
    }

}
