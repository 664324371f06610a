/*
 * Resets a forgotten password in two steps. sendCode checks the name, new password and phone, asks
 * the server to text a code, and stores the returned bizid and checkCode in fields.
 * submitResetting checks the form again, compares the typed code with the stored checkCode, then
 * posts phone, usercode, new password, bizid and code as JSON. Because checkCode starts empty and
 * an empty typed code is rejected earlier, the reset cannot pass the code check until a sendCode
 * response has stored a checkCode. onClick sends the three clickable views to these methods.
 */
package com.norviza.pushchat;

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
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.TimeCount;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.utils.TokenUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReSettingPwdActivity extends UABaseActivity implements View.OnClickListener{
    private TextView nav_title_title_text;
    private ImageButton nav_title_imagebtn_back;
    private EditText ua_login_et_name;
    private EditText ua_login_et_tel;
    private EditText ua_login_et_code;
    private EditText et_new_pwd;
    private EditText et_confirm_new_pwd;
    private TextView tv_send_code;
    private Button ua_pwd_btn_resetting;
    /**
     * Filled by a successful sendCode response and read by submitResetting; each new successful
     * send overwrites both.
     */
    private String bizid = "";
    private String checkCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_setting_pwd);
        initView();
    }

    private void initView() {
       nav_title_title_text =  findViewById(R.id.nav_title_title_text);
       nav_title_title_text.setText("密码重置");
       nav_title_imagebtn_back =  findViewById(R.id.nav_title_imagebtn_back);
        // The back arrow, the send-code label and the reset button all use this activity as their
        // listener, so their handling lives in onClick.
        nav_title_imagebtn_back.setOnClickListener(this);
        ua_login_et_name =  findViewById(R.id.ua_login_et_name);
        ua_login_et_tel =  findViewById(R.id.ua_login_et_tel);
        ua_login_et_code =  findViewById(R.id.ua_login_et_code);
        et_new_pwd =  findViewById(R.id.et_new_pwd);
        et_confirm_new_pwd=findViewById(R.id.et_confirm_new_pwd);
        tv_send_code=findViewById(R.id.tv_send_code);
        ua_pwd_btn_resetting =  findViewById(R.id.ua_pwd_btn_resetting);
        tv_send_code.setOnClickListener(this);

        ua_pwd_btn_resetting.setOnClickListener(this);
    }

    private void getDate() {
    }
    /**
     * The order of the checks decides which toast appears first: name, password format, empty
     * password, empty confirmation, mismatch, then phone. On resultcode 200 the response's bizid
     * and checkCode are stored and a new TimeCount starts on the send label; any other code shows
     * the server's msg.
     */
    private void sendCode(){
        closeJP();
        String tel = ua_login_et_tel.getText().toString().trim();
        boolean mobileNO = isMobileNO(tel);
        String name = ua_login_et_name.getText().toString().trim();
        String newPwd = et_new_pwd.getText().toString().trim();
        String confirmPwd = et_confirm_new_pwd.getText().toString().trim();
        if(name.equals("")){
            ToastUtil.showToast(this,"用户名不能为空！");
            return;
        }
        if(!isPassword(newPwd)){
            ToastUtil.showToast(this,"新密码格式不正确！");
            return;
        }
        if(newPwd.equals("")){
            ToastUtil.showToast(this,"新密码不能为空！");
            return;
        }
        if(confirmPwd.equals("")){
            ToastUtil.showToast(this,"确认密码不能为空！");
            return;
        }
        if(!newPwd.equals(confirmPwd)){
            ToastUtil.showToast(this,"两次输入密码不一致！");
            return;
        }
        if(TextUtils.isEmpty(tel)){
            ToastUtil.showToast(this,"联系电话不能为空");
            return;
        }
        if(!mobileNO){
            // An invalid phone is cleared so the user must retype it before sending again.
            ua_login_et_tel.setText("");
            ToastUtil.showToast(this,"请输入有效的手机号码！");
            return;
        }

        showLoadingDialog();
        Map<String, String> parms = new HashMap<>();
        parms.put("phone", tel);
        parms.put("usercode", name);
        // Sent as a JSON body with phone and usercode keys. Because the map is a HashMap, the key
        // order in the JSON text is not fixed.
        String json = new Gson().toJson(parms);
        TokenUtils.getInstance().getLocalToken(this);
        HttpUtils_cookie.client.postWeiJson("https://ms.company.example/auths/acount/sendSMS", json,new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
               dismissLoadingDialog();
                SendMessageResult sendMessageResult = new Gson().fromJson(result, SendMessageResult.class);
                if (sendMessageResult.getResultcode() == 200) {
                    bizid = sendMessageResult.getResultdata().getBizid();
                    checkCode = sendMessageResult.getResultdata().getCheckCode();
                    bizid = sendMessageResult.getResultdata().getBizid();
                    TimeCount timeCount = new TimeCount(tv_send_code);
                    timeCount.start();
                }else {
                    ToastUtil.showToast(ReSettingPwdActivity.this,sendMessageResult.getMsg());
                }
            }
            @Override
            public void onError(String s) {
                super.onError(s);
                dismissLoadingDialog();
                ToastUtil.showToast(ReSettingPwdActivity.this, s);
            }
        });
    }
    /**
     * Repeats the form checks, adds a phone-presence check, then requires the typed code to equal
     * the saved checkCode before any request is made. On resultcode 200 a toast confirms and the
     * activity closes. Otherwise the server's msg, or the error text from onError, is shown and
     * the form stays open.
     */
    private void submitResetting() {
        closeJP();
        String name = ua_login_et_name.getText().toString().trim();
        String tel = ua_login_et_tel.getText().toString().trim();
        String code = ua_login_et_code.getText().toString().trim();
        String newPwd = et_new_pwd.getText().toString().trim();
        String confirmPwd = et_confirm_new_pwd.getText().toString().trim();
        if(name.equals("")){
            ToastUtil.showToast(this,"用户名不能为空！");
            return;
        }
        if(tel.equals("")){
            ToastUtil.showToast(this,"手机号不能为空！");
            return;
        }
        if(!isPassword(newPwd)){
            ToastUtil.showToast(this,"新密码格式不正确！");
            return;
        }
        if(newPwd.equals("")){
            ToastUtil.showToast(this,"新密码不能为空！");
            return;
        }
        if(confirmPwd.equals("")){
            ToastUtil.showToast(this,"确认密码不能为空！");
            return;
        }
        if(!newPwd.equals(confirmPwd)){
            ToastUtil.showToast(this,"两次输入密码不一致！");
            return;
        }
        if(code.equals("")){
            ToastUtil.showToast(this,"验证码不能为空！");
            return;
        }
        // A wrong code is rejected locally, so no reset request is sent for it.
        if(!checkCode.equals(code)){
            ToastUtil.showToast(this,"验证码不正确！");
            return;
        }
            showLoadingDialog();
            Map<String, String> parms = new HashMap<>();
            parms.put("phone", tel);
            parms.put("usercode", name);
            parms.put("pwd", newPwd);
            // bizid is the value saved from the latest successful sendCode response, or "" if none
            // has succeeded.
            parms.put("bizid", bizid);
            parms.put("code", code);
            String json = new Gson().toJson(parms);
        HttpUtils_cookie.client.postWeiJson("https://ms.company.example/auths/acount/XUserPwdReset", json, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String result) {
                   dismissLoadingDialog();
                    PwdResetResult pwdResetResult = new Gson().fromJson(result, PwdResetResult.class);
                    if (pwdResetResult.getResultcode() == 200) {
                        ToastUtil.showToast(ReSettingPwdActivity.this, "重置完成！");
                        finish();
                    } else {
                        ToastUtil.showToast(ReSettingPwdActivity.this,pwdResetResult.getMsg());
                    }

                }

                @Override
                public void onError(String s) {
                    super.onError(s);
                   dismissLoadingDialog();
                    ToastUtil.showToast(ReSettingPwdActivity.this, s);
                }
            });


    }
    /**
     * 判断密码是否为6到16位数字和字母的组合
     */
    public boolean isPassword(String password){
        // The lookaheads reject strings made only of digits or only of letters, and the rest
        // requires 6 to 16 ASCII letters or digits. "abc123" passes; "123456" and "abcdef" fail;
        // "abc12" is too short; any symbol or space fails.
        String regExp = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(password);
        boolean isMatch = m.matches();
        Log.i("ForgetCipActivity", "isPassword: 是否密码正则匹配"+isMatch);
        return isMatch;
    }
    /**
     * Same 11-digit rule as the card editor: a leading 1, one of 3 to 9, then nine digits. Empty
     * input returns false.
     */
    public static boolean isMobileNO(String mobile) {
        if (TextUtils.isEmpty(mobile))
            return false;
        else
            return mobile.matches("[1][3456789]\\d{9}");
    }
    @Override
    public void onClick(View v) {
      // Dispatches by view id; any id not listed falls through with no effect.
      switch (v.getId()){
          case R.id.nav_title_imagebtn_back:
              finish();
              break;
          case R.id.tv_send_code:
              sendCode();
              break;
          case R.id.ua_pwd_btn_resetting:
              submitResetting();
              break;
      }
    }

}
