/*
 * Performs the Wi‑Fi join itself: builds a network profile, replaces any saved profile with the
 * same SSID, adds and enables it, and stores the returned id for AutoWifiSDK.disconnect.
 * Construction registers a NetworkConnectChangedReceiver on the application context, so the
 * outcome of a join is observed through broadcasts rather than returned. ConnectRunnable carries
 * one request and runs off the main thread; log is used by every class and relies on the
 * AutoWifiSDK singleton.
 */
package io.onestar.autowifi;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

public class WifiAutoConnectManager {

    public WifiManager wifiManager;

    /**
     * Id returned by addNetwork on the last join; AutoWifiSDK sets it to -1 when no profile is
     * held.
     */
    public int networkId;
    /**
     * Selects buildEnterpriseConfig over buildCipherConfig in ConnectRunnable; true unless a
     * caller changes it.
     */
    public boolean useEnterprise = true;

    public WifiAutoConnectManager(Application context) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new NetworkConnectChangedReceiver(), intentFilter);

    }

    public static WifiConfiguration buildEnterpriseConfig(WifiAutoConnectManager context, String ssid, String identity, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // Saved profiles hold SSIDs in double quotes, the same form ConnectRunnable compares
        // against.
        config.SSID = "\"" + ssid + "\"";
        config.priority = 40;
        // Marks the network hidden so it is probed for directly even when it does not broadcast
        // its SSID.
        config.hiddenSSID = true;

        config.allowedKeyManagement.clear();
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);

        // PEAP with MSCHAPV2 as inner authentication
        WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();
        enterpriseConfig.setIdentity(identity);
        enterpriseConfig.setPassword(password);
        enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
        enterpriseConfig.setCaCertificate(null);
        enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);

        config.enterpriseConfig = enterpriseConfig;

        return config;
    }

    public static WifiConfiguration buildCipherConfig(WifiAutoConnectManager context, String ssid, String pass, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + ssid + "\"";
        return config;
    }

    public static void log(String text) {
        // Logcat output is gated by showLog, but the handler copy is sent whenever a handler is
        // set.
        if (AutoWifiSDK.getInstance().showLog()) {
            Log.d("AutoWifi", text);
        }
        if (AutoWifiSDK.getInstance().getHandler() != null) {
            Message message = new Message();
            message.obj = text;
            // Each line arrives as Message.obj with what 0; a handler given through setHandler can
            // collect them.
            AutoWifiSDK.getInstance().getHandler().sendMessage(message);
        }
    }

    public final boolean enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            // Returns the platform's result for the switch request, or true when Wi‑Fi was already
            // on; the radio may still be turning on, which ConnectRunnable waits for.
            boolean enable = wifiManager.setWifiEnabled(true);
            log("setWifiEnabled:true");
            return enable;
        }
        return true;
    }

    public class ConnectRunnable implements Runnable {
        public String ssid;
        public String identity;
        public String password;
        public long elapsedMs;

        public ConnectRunnable(String ssid, String identity, String password) {
            this.ssid = ssid;
            this.identity = identity;
            this.password = password;
        }

        @Override
        public void run() {
            try {
                if (wifiManager.getConnectionInfo() != null) {
                    // Drops the current connection before the new profile is added.
                    wifiManager.disconnect();
                }
                enableWifi();
                Thread.sleep(200);
                // Wait up to 10 seconds for WLAN to be switched on
                while (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED
                        && elapsedMs < 10000) {
                    try {
                        Thread.sleep(200);
                        // The loop stops after 50 sleeps, when elapsedMs reaches 10000, so with
                        // the first sleep the wait is about 10.2 s.
                        elapsedMs += 200;
                        log("opening..." + elapsedMs + "ms");
                    } catch (InterruptedException ie) {
                    }
                }
                // Reset so a reused runnable starts its next wait from zero.
                elapsedMs = 0;
                // Still not enabled after the timeout: log and return without touching saved
                // networks.
                if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                    log("请打开WLAN开关!!!");
                    return;
                }
                log("opened");

                WifiConfiguration configuration;
                if (useEnterprise) {
                    configuration = buildEnterpriseConfig(WifiAutoConnectManager.this, ssid, identity, password);
                } else {
                    configuration = buildCipherConfig(WifiAutoConnectManager.this, ssid, password, null);
                }
                WifiConfiguration existingConfig = null;
                for (WifiConfiguration configured : wifiManager.getConfiguredNetworks()) {
                    if (configured.SSID.equals("\"" + ssid + "\"")) {
                        existingConfig = configured;
                        break;
                    }
                }
                if (null != existingConfig) {
                    // Removing the old profile first leaves one profile for this SSID, carrying
                    // the new credentials.
                    wifiManager.removeNetwork(existingConfig.networkId);
                }
                networkId = wifiManager.addNetwork(configuration);
                // Passing true disables every other configured network so the device attempts this
                // one.
                log("enableNetwork status enable=" + wifiManager.enableNetwork(networkId, true));
                boolean connected = wifiManager.reconnect();
                log("enableNetwork connected=" + connected);
                log("配置" + (connected ? "成功" : "失败"));
            } catch (Exception ex) {
                // Any exception thrown along the way ends the attempt here, with only its message
                // logged.
                log(ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }
}
