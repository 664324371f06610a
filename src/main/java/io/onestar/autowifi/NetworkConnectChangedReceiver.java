/*
 * Broadcast receiver that turns Wi‑Fi and connectivity broadcasts into log lines, keeps the SDK's
 * WLAN-enabled flag current, and notifies the SDK listener once per newly joined network.
 * WifiAutoConnectManager registers it for three actions, and each onReceive checks all three in
 * turn. lastSsid is the state that changes behaviour: it suppresses repeated reports for the same
 * network until a non-connected network state clears it.
 */
package io.onestar.autowifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    public int lastWifiState = -1;
    /**
     * Listener callbacks are posted to the main looper, so onConnected runs after onReceive
     * returns.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * SSID last reported to the listener; null after a disconnect, so the next connection is
     * reported again.
     */
    public String lastSsid;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Defaults to 0, which is WIFI_STATE_DISABLING, when the extra is absent.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiState != lastWifiState) {
                lastWifiState = wifiState;
            }
            // The flag is true only for the fully enabled state; enabling, disabling and unknown
            // all clear it.
            AutoWifiSDK.getInstance().setWlanEnable(wifiState == WifiManager.WIFI_STATE_ENABLED);

            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    WifiAutoConnectManager.log("wifiState:WIFI_STATE_DISABLED");
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    WifiAutoConnectManager.log("wifiState:WIFI_STATE_DISABLING");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    WifiAutoConnectManager.log("wifiState:WIFI_STATE_ENABLED");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    WifiAutoConnectManager.log("wifiState:WIFI_STATE_ENABLING");
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    WifiAutoConnectManager.log("wifiState:WIFI_STATE_UNKNOWN");
                    break;
            }
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != info) {
                // Only the CONNECTED state counts; connecting and every other state take the else
                // branch and clear lastSsid.
                boolean isConnected = (info.getState() == NetworkInfo.State.CONNECTED);
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (isConnected) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String ssid = "none";
                    if (wifiInfo != null) {
                        // getSSID wraps a named network in double quotes and reports an unknown
                        // one in angle brackets, so "\"Office\"" becomes Office and "<unknown
                        // ssid>" becomes unknown ssid.
                        ssid = wifiInfo.getSSID()
                                .replace("\"", "")
                                .replace("<", "")
                                .replace(">", "");
                    }

                    // Only report a network once per connection
                    if (wifiInfo != null && !TextUtils.equals(lastSsid, ssid)) {
                        // Example: two CONNECTED broadcasts for Office report once; after a
                        // disconnect clears lastSsid, rejoining Office reports again.
                        lastSsid = ssid;
                        WifiAutoConnectManager.log("isConnected:true ssid:" + ssid);
                        if (AutoWifiSDK.getInstance().getAutoWifiListener() != null) {
                            final String ssidCopy = ssid;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener is read again when the runnable runs, not taken
                                    // from the earlier null check.
                                    AutoWifiSDK.getInstance().getAutoWifiListener().onConnected(ssidCopy);
                                }
                            });
                        }
                    }
                } else {
                    WifiAutoConnectManager.log("isConnected:false");
                    lastSsid = null;
                }
            }
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                // A connected but unavailable network falls through to the disconnected log line.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiAutoConnectManager.log((networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? "手机流量" : "WIFI网络") + " 已连接");
                    }
                } else {
                    // Types other than mobile and Wi‑Fi get an empty label here, while the
                    // connected branch logs nothing for them.
                    WifiAutoConnectManager.log((networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? "手机流量"
                            : networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI网络" : "") + " 已断开");
                }
            }
        }

    }
}
