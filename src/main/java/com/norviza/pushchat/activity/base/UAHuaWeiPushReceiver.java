/*
 * Handles HMS push token callbacks by storing the channel name "huawei" and the received token in
 * shared GlobalUtils fields, overwriting both on each callback.
 */
package com.norviza.pushchat.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.norviza.pushchat.utils.GlobalUtils;
import com.huawei.hms.support.api.push.PushReceiver;

public class UAHuaWeiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle msgBundle) {
        Log.e("huawei", "token: " + token);

        GlobalUtils.getInstance().bucgChannelName = "huawei";
        GlobalUtils.getInstance().bucgChannelDeviceToken = token;
    }
}
