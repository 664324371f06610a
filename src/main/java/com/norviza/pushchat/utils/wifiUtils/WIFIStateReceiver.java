/*
 * An activity registers this receiver and passes itself to the constructor. onReceive drops stale,
 * unrelated and not-yet-connected broadcasts. On the first one that remains it writes the SSID to
 * a static field and unregisters itself, so it acts at most once per registration.
 */
package com.norviza.pushchat.utils.wifiUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.utils.ToastUtil;

/**
 * 等待自动连接的结果: 收到"已连接"的网络状态广播时(注册时补发的旧状态不算)记下当前 SSID(UAApplication.wifiName),
 * 提示已连接, 然后从注册它的页面注销自己。
 */
public class WIFIStateReceiver extends BroadcastReceiver {
    /**
     * This must be the activity that registered the receiver, because unregisterReceiver on any
     * other context throws IllegalArgumentException.
     */
    private final Activity activity;

    public WIFIStateReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() || !WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID comes from WifiManager's current connection info, not from the broadcast
        // extras.
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return;
        }
        // Quotes are stripped, so "Office" becomes Office before other code reads
        // UAApplication.wifiName.
        UAApplication.wifiName = wifiInfo.getSSID().replace("\"", "");
        ToastUtil.showToast(activity, "已连接" + UAApplication.wifiName);
        // Unregistering inside onReceive means later network changes no longer update wifiName.
        activity.unregisterReceiver(this);
    }
}
