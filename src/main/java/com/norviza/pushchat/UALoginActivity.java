/*
 * Validates the typed credentials, wraps them in a SOAP login message and sends it through the
 * bound connection service. MLoginCallBack handles the reply. On success it saves the user through
 * UAUser, announces the new login by broadcast, opens MainTabActivity and closes the login screen.
 * Any failure leaves the user on the login screen with a toast.
 */
package com.norviza.pushchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.model.item.UAUserItem;
import com.norviza.pushchat.model.item.UAUserItemParser;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FastClickUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: sends the user code and password to the login web service, keeps the user through
 * UAUser and opens the main tabs.
 */
public class UALoginActivity extends UABaseActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etPwd;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ua_activity_login);

        etName = (EditText) findViewById(R.id.ua_login_et_name);
        etPwd = (EditText) findViewById(R.id.ua_login_et_pwd);
        btnLogin = (Button) findViewById(R.id.ua_login_btn_login);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps in quick succession are dropped, so one burst of taps sends one login.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ua_login_btn_login:
                doLogin();
                break;
        }
    }

    private void doLogin() {
        closeJP();
        // The user code is trimmed but the password is not, so spaces in a password are kept.
        String usercode = etName.getText().toString().trim();
        String password = etPwd.getText().toString();
        // Each check stops the login with its own toast before anything is sent.
        if (!Constants.CHECK_VALID_STRING(usercode)) {
            UAApplication.showToast("用户名不能为空！");
            return;
        }
        if (!Constants.CHECK_VALID_STRING(password)) {
            UAApplication.showToast("密码不能为空！");
            return;
        }

        Bundle params = new Bundle();
        params.putString("usercode", usercode);
        params.putString("userpassword", password);
        // The bundle keys "usercode" and "userpassword" become the fields of the login message.
        String soapMsg = UASoapHelper.getSoapMessage_ForUserLogin(params);
        // Without a bound service nothing is sent; the binding is started for the next tap.
        if (mService != null) {
            // The dialog is dismissed at the start of the callback.
            showLoadingDialog();
            mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IBJCJUserLoginWS", soapMsg, new MLoginCallBack(password));
        } else {
            setCurrentConnService();
        }
    }

    /**
     * Carries the typed password, because the saved user needs it and only this screen has it.
     */
    private class MLoginCallBack extends HttpAcceptCallBack {
        private final String password;

        MLoginCallBack(String password) {
            this.password = password;
        }

        @Override
        public void onAcceptData(String apiResult) {
            dismissLoadingDialog();
            // A null result ends the callback here, with the dialog already dismissed.
            JSONObject jo = JSONUtils.isValidate(UALoginActivity.this, apiResult);
            if (jo == null) {
                return;
            }
            try {
                // A non-zero resultcode, or a missing resultdata, shows the server's msg; for
                // example, resultcode 1 stops here.
                if (jo.getInt("resultcode") != 0 || jo.isNull("resultdata")) {
                    UAApplication.showToast(jo.optString("msg"));
                    return;
                }
                JSONObject data = jo.getJSONObject("resultdata");
                UAUserItem item = UAUserItemParser.parseItem(data);
                // The typed password is kept: every later request encrypts it again.
                UAUser.user().saveToLocalAfterLoginSuccess(item.getUserCode(), password, item.getUserName(),
                        data.optString("pk_user"), data.optString("pk_group"), data.optString("pk_loginuser"),
                        data.optString("docunitpk"), data.optString("phone"));
            } catch (JSONException e) {
                // A reply whose fields cannot be read shows a network error and stays on the login
                // screen.
                UAApplication.showToast("网络连接有误");
                return;
            }

            // The broadcast is sent only after the user is saved, so receivers already see the new
            // user.
            Intent broadcast = new Intent();
            broadcast.setAction("kBroadcast_Login_New_User");
            sendBroadcast(broadcast);

            startActivity(new Intent(UALoginActivity.this, MainTabActivity.class));
            // Finishing the login screen keeps Back from returning to it from the main tabs.
            finish();
        }
    }
}
