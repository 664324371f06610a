/*
 * Opens the next screen when a Umeng vendor-channel notification is clicked. onMessage parses the
 * message body, and if a logged-in user's message carries a valid bill id and type, it opens the
 * bill detail screen. Otherwise it opens the main tabs, or the login screen when no user item
 * exists. In every case the activity finishes itself after starting the next screen.
 */
package com.norviza.pushchat.activity.base;

import android.content.Intent;
import android.os.Bundle;

import com.norviza.pushchat.MainTabActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.UALoginActivity;
import com.norviza.pushchat.bill.UADetailBillActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.GLog;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UAHuaweiNotifyActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushTestActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ua_activity_umeng_notify_huawei);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The body is expected to be JSON from which checkToBillDetail builds a UMessage.
        String body = intent.getStringExtra("body");
        GLog.i(TAG, body);
        boolean ifToBillDetail = checkToBillDetail(body);
        // finish is called here only when no bill jump happened, because checkToBillDetail already
        // finishes when it succeeds.
        if (!ifToBillDetail) {
            doStartMainActivityOrLoginActivity();
            finish();
        }
    }

    /**
     * 如果用户未登录自动跳转到登录界面，否则跳转到主界面
     */
    private void doStartMainActivityOrLoginActivity() {
        Intent intent = new Intent();
        if (UAUser.user().getItem() == null) {
            intent.setClass(this, UALoginActivity.class);
        } else {
            intent.setClass(this, MainTabActivity.class);
        }
        // CLEAR_TOP removes any activities above an existing instance of the target in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * @param body 通知消息
     * @return 是否完成了账单详情跳转
     */
    private boolean checkToBillDetail(String body) {
        boolean result = false;
        UMessage msg = null;
        try {
            JSONObject object = new JSONObject(body);
            msg = new UMessage(object);
        } catch (JSONException e) {
        }
        if (msg != null && msg.extra != null && UAUser.user().isLogon()) {
            if (msg.extra.containsKey("billid") && msg.extra.containsKey("billtype")) {
                String billid = msg.extra.get("billid");
                String billtype = msg.extra.get("billtype");
                // If either value fails CHECK_VALID_STRING, nothing starts and the caller opens
                // the main or login screen instead.
                if (Constants.CHECK_VALID_STRING(billid) && Constants.CHECK_VALID_STRING(billtype)) {
                    Intent intent = new Intent(this, UADetailBillActivity.class);
                    intent.putExtra("billid", billid);
                    intent.putExtra("billtype", billtype);
                    if (msg.extra.containsKey("isHistory")) {
                        String isHistory = msg.extra.get("isHistory");
                        // Sent as an int: an absent or null value gives 0, and "1" becomes 1.
                        intent.putExtra("isHistory", isHistory == null ? 0 : Integer.valueOf(isHistory));
                    } else {
                        intent.putExtra("isHistory", 0);
                    }
                    startActivity(intent);
                    finish();
                    result = true;
                }
            }
        }
        return result;
    }
}
