/*
 * Builds a WPA-EAP/802.1X enterprise Wi-Fi profile (PEAP outer, GTC inner authentication) from the
 * given SSID, identity and password, registers it with the system WifiManager and requests a
 * connection.
 */
package com.norviza.pushchat.utils.wifiUtils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.util.Log;

//处理企业wifi的连接
public class ConnWifiUtil {
    public static void connWifi(Context context, String wifiName, String username, String pwd) {
        Log.d("WIFI==", "通过Android企业配置添加网络与SSID：" + wifiName);
        WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();
        WifiConfiguration config = new WifiConfiguration();
        // Quotes mark the SSID as a plain-text name rather than a hex string.
        config.SSID = "\"" + wifiName + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);//企业wifi必须要配置
        enterpriseConfig.setIdentity(username);
        enterpriseConfig.setPassword(pwd);
        enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
        enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.GTC);
        config.enterpriseConfig = enterpriseConfig;
        Log.e("WIFI==", "我的wifi" + config.status + "");
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns the new network id, or -1 if the system rejects the profile.
        int netId = wm.addNetwork(config);
        // With true, enableNetwork disables the other saved networks so this one is tried; the
        // logged boolean reports whether the request was accepted.
        Log.e("WIFI==", "我的wifi" + wm.enableNetwork(netId, true));
    }
}
