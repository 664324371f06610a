/*
 * Resets the logged-in user's password using a code sent by SMS. sendCode checks the user name,
 * the new-password pair and the phone, then posts phone and user code; on resultcode 200 it keeps
 * bizid and checkCode from the response and starts a TimeCount on the send-code view. submitUpdate
 * repeats the checks, compares the typed code with checkCode, then posts phone, user code, new
 * password, bizid and code. On 200 it clears stored QR data, registers the push token as
 * "invalidtoken", clears the cached user and their files, opens the login screen, broadcasts a
 * logout and finishes. sendCode therefore has to succeed before submitUpdate can get past its code
 * check.
 */
package com.norviza.pushchat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.model.PwdResetResult;
import com.norviza.pushchat.model.SendMessageResult;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;
import com.norviza.pushchat.utils.GlobalUtils;
import com.norviza.pushchat.utils.TimeCount;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends UABaseActivity implements View.OnClickListener {


    private TextView tv_send_code;
    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_confirm_new_pwd;
    private Button ua_pwd_btn_resetting;
    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private EditText ua_login_et_tel;
    private EditText ua_login_et_code;
    private TextView ua_login_et_name;

    /**
     * Both stay empty until sendCode gets a 200 reply; submitUpdate sends bizid with the reset
     * request.
     */
    private String bizid = "";
    /**
     * While this is empty, any typed code fails the match in submitUpdate, because an empty code
     * is already rejected before that comparison.
     */
    private String checkCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initView();
    }

    private void initView() {
        nav_title_title_text= (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("密码修改");
        nav_title_imagebtn_back= (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);
        ua_login_et_name= (TextView) findViewById(R.id.ua_login_et_name);
        // Shows the current user's code; sendCode reads it back from this view as the usercode
        // parameter.
        ua_login_et_name.setText(UAUser.user().getItem().getUserCode());
        ua_login_et_tel= (EditText) findViewById(R.id.ua_login_et_tel);
        ua_login_et_code = (EditText) findViewById(R.id.ua_login_et_code);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_new_pwd = (EditText) findViewById(R.id.et_confirm_new_pwd);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        ua_pwd_btn_resetting = (Button) findViewById(R.id.ua_pwd_btn_resetting);
        ua_pwd_btn_resetting.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);

    }

    /**
     * Checks run in a fixed order and the first failing check shows its toast and stops: phone,
     * password format, empty new and confirm fields, matching pair, empty code, then the code sent
     * by the server.
     */
    private void submitUpdate() {
        closeJP();
        String phone = ua_login_et_tel.getText().toString().trim();
        String vcode = ua_login_et_code.getText().toString().trim();
        String newPwd = et_new_pwd.getText().toString().trim();
        String confirmPwd = et_confirm_new_pwd.getText().toString().trim();
        if (phone.equals("")) {
            ToastUtil.showToast(this,"手机号不能为空！");
            return;
        }
        if (!isPassword(newPwd)){
            ToastUtil.showToast(this, "新密码格式不正确！");
            return;
        }
        if (newPwd.equals("")) {
            ToastUtil.showToast(this, "新密码不能为空！");
            return;
        }
        if (confirmPwd.equals("")) {
            ToastUtil.showToast(this,"确认密码不能为空！");
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.showToast(this,"两次输入密码不一致！");
            return;
        }
        if (vcode.equals("")) {
            ToastUtil.showToast(this,"验证码不能为空！");
            return;
        }
        // The comparison is with the checkCode stored by the last successful sendCode, so a newer
        // send replaces the code that is accepted.
        if (!checkCode.equals(vcode)) {
            ToastUtil.showToast(this,"验证码不正确！");
            return;
        }

        // Each of the two callbacks below dismisses this dialog.
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("usercode", UAUser.user().getItem().getUserCode());
        map.put("pwd", newPwd);
        map.put("bizid", bizid);
        map.put("code", vcode);
        String json = new Gson().toJson(map);
        HttpUtils_cookie.client.postWeiJson("https://service.example/auths/acount/XUserPwdReset", json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                PwdResetResult pwdResult = new Gson().fromJson(result, PwdResetResult.class);
                // Only resultcode 200 counts as success; any other code shows the server's msg
                // text.
                if (pwdResult.getResultcode() == 200) {
                    ToastUtil.showToast(UpdatePwdActivity.this,"修改成功");

                    // Blanks the three "qrcodeinfo" entries; commit writes them at once.
                    SharedPreferences sharedPreferences = getSharedPreferences("qrcodeinfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("qrString", "");
                    editor.putString("username", "");
                    editor.putString("dateString", "");
                    editor.commit();
                    //推送
                    GlobalUtils.getInstance().bucgUmengDeviceToken_push = "invalidtoken";
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("dsname", UAUser.user().getItem().getUserName());
                    dataBundle.putString("usercode", UAUser.user().getItem().getUserCode());
                    dataBundle.putString("userpassword", UAUser.user().getItem().getUserPassword());
                    dataBundle.putString("devicetoken","invalidtoken");

                    UASoapHelper.getSoapMessage_ForPushToken(dataBundle);

                    // The user's root folder from FilePathUtil is removed after the cached user is
                    // cleared.
                    UAUser.clearCacheUser();
                    FileHandler.removeFileAtPath(FilePathUtil.rootPathForCurrentUser());
                    Intent intent = new Intent(UpdatePwdActivity.this, UALoginActivity.class);
                    startActivity(intent);
                    Intent broadcast = new Intent();
                    // Receivers registered for this action are told that the current user logged
                    // out.
                    broadcast.setAction("kBroadcast_Logout_Current_User");//这个是动作
                    sendBroadcast(broadcast);
                    finish();
                } else {
                    ToastUtil.showToast(UpdatePwdActivity.this, pwdResult.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
                // The error text from the HTTP layer is shown as is.
                ToastUtil.showToast(UpdatePwdActivity.this, error);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.ua_pwd_btn_resetting:
                submitUpdate();
                break;
        }

    }

    /**
     * Unlike submitUpdate, this checks the user name and checks the phone after the passwords, so
     * a code is only requested once the new password is acceptable.
     */
    private void sendCode() {
        closeJP();
        String phone = ua_login_et_tel.getText().toString().trim();


        boolean mobileNO = isMobileNO(phone);
        String userCode = ua_login_et_name.getText().toString().trim();
        if (userCode.equals("")){
            ToastUtil.showToast(this,"用户名不能为空！");
            return;
        }

        String newPwd = et_new_pwd.getText().toString().trim();
        String confirmPwd = et_confirm_new_pwd.getText().toString().trim();

        if (!isPassword(newPwd)){
            ToastUtil.showToast(this, "新密码格式不正确！");
            return;
        }
        if (newPwd.equals("")) {
            ToastUtil.showToast(this, "新密码不能为空！");
            return;
        }
        if (confirmPwd.equals("")) {
            ToastUtil.showToast(this,"确认密码不能为空！");
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.showToast(this,"两次输入密码不一致！");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this,"联系电话不能为空");

            return;
        }
        if (!mobileNO) {
            // An invalid number is cleared from the field before the toast.
            ua_login_et_tel.setText("");
            ToastUtil.showToast(this,"请输入有效的手机号码！");
            return;
        }

        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("usercode", userCode);
        String json = new Gson().toJson(map);
        HttpUtils_cookie.client.postWeiJson("https://service.example/auths/acount/sendSMS", json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                SendMessageResult sendMessageResult = new Gson().fromJson(result, SendMessageResult.class);
                if (sendMessageResult.getResultcode() == 200) {
                    // Kept for submitUpdate, which sends bizid and compares the typed code with
                    // checkCode.
                    bizid = sendMessageResult.getResultdata().getBizid();
                    checkCode = sendMessageResult.getResultdata().getCheckCode();
                    bizid = sendMessageResult.getResultdata().getBizid();
                    // Started only after a successful send, with the send-code view passed to
                    // TimeCount.
                    TimeCount time = new TimeCount(tv_send_code);
                    time.start();
                } else {
                    ToastUtil.showToast(UpdatePwdActivity.this, sendMessageResult.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
                ToastUtil.showToast(UpdatePwdActivity.this, error);
            }
        });
    }


    /**
     * 验证手机号码
     *
     * @param mobiles
     */
    public static boolean isMobileNO(String mobiles) {
        // A valid number has 11 digits: 1, then one of 3 to 9, then nine more digits;
        // "13812345678" matches, while "12812345678" fails on its second digit and a 10-digit
        // number fails on length.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches("[1][3456789]\\d{9}");
    }

    public boolean isPassword(String pwd){
        // Allows 6 to 16 letters and digits, but not all digits and not all letters: "abc123"
        // passes, while "123456", "abcdef", "ab1" (too short) and "abc_123" (underscore) fail.
        boolean b = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$").matcher(pwd).matches();
        Log.i("ForgetCipActivity", "isPassword: 是否密码正则匹配"+b);
        return b;
    }
}
