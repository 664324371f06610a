/*
 * start packs the SSID and password into an Intent for this service, and onHandleIntent reads them
 * back on the service's worker thread. From there it switches WLAN on if needed and deletes every
 * saved network with the same quoted SSID. It then adds a fresh WPA-PSK entry, enables only that
 * entry and asks the system to reconnect. The results of addNetwork, enableNetwork and reconnect
 * are only logged, so callers learn of a connection from network broadcasts, not from this class.
 */
package com.norviza.pushchat.utils.wifiUtils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

/**
 * 自动连接指定的 WPA 无线网络: 打开 WLAN, 以 SSID 和密码添加(或替换)网络配置并连接。
 */
public class WIFIAutoConnectionService extends IntentService {
    private static final String TAG = "WIFIAutoConnection";
    private static final String EXTRA_SSID = "ssid";
    private static final String EXTRA_PASSWORD = "password";

    public WIFIAutoConnectionService() {
        // The name given to the superclass names the worker thread that runs onHandleIntent.
        super("WIFIAutoConnectionService");
    }

    public static void start(Context context, String ssid, String password) {
        Intent intent = new Intent(context, WIFIAutoConnectionService.class);
        intent.putExtra(EXTRA_SSID, ssid);
        intent.putExtra(EXTRA_PASSWORD, password);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String ssid = intent.getStringExtra(EXTRA_SSID);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Without an SSID there is nothing to match or add, so the service stops here.
        if (wifiManager == null || ssid == null) {
            return;
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // Saved configurations hold SSIDs inside double quotes, so both the match and the new
        // entry use that form, for example Home becomes "Home".
        String quotedSsid = "\"" + ssid + "\"";
        // getConfiguredNetworks can return null, for instance while WLAN is still off, and in that
        // case the removal step is skipped.
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        if (configured != null) {
            for (WifiConfiguration c : configured) {
                // Every entry with this SSID is removed, so a changed password replaces the old
                // configuration instead of leaving a duplicate that might be tried first.
                if (quotedSsid.equals(c.SSID)) {
                    wifiManager.removeNetwork(c.networkId);
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quotedSsid;
        // The quotes mark the key as a text passphrase rather than a hex key.
        config.preSharedKey = "\"" + password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, and then enableNetwork also fails. Passing true
        // disables the other saved networks so that the system picks this one.
        boolean enabled = wifiManager.enableNetwork(networkId, true);
        boolean connected = wifiManager.reconnect();
        Log.d(TAG, "connect " + ssid + " networkId=" + networkId + " enabled=" + enabled + " reconnect=" + connected);
    }
}
