/*
 * Process-wide entry point that ties a Wi‑Fi manager, a listener and a main-looper handler
 * together and forwards connect and disconnect requests to the manager. init must run first: it
 * builds the WifiAutoConnectManager, which registers the broadcast receiver, and until then
 * connect and disconnect do nothing. connect starts the join on a background thread, and the
 * receiver later reports the joined network through the listener.
 */
package io.onestar.autowifi;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AutoWifiSDK {
    public static AutoWifiSDK instance;

    public AutoWifiListener autoWifiListener;
    public WifiAutoConnectManager wifiAutoConnectManager;
    public Handler handler;
    public boolean isWlanEnable = false;
    public boolean showLog = true;

    /**
     * Lazily creates the single shared instance; the receiver and the manager's static log reach
     * the SDK state through it.
     */
    public static AutoWifiSDK getInstance() {
        if (instance == null) {
            instance = new AutoWifiSDK();
        }
        return instance;
    }

    public void init(Application context, AutoWifiListener autoWifiListener) {
        this.autoWifiListener = autoWifiListener;
        this.handler = new Handler(Looper.getMainLooper());
        this.wifiAutoConnectManager = new WifiAutoConnectManager(context);
        // -1 marks that no profile has been added by connect yet.
        this.wifiAutoConnectManager.networkId = -1;
    }

    public void connect(String ssid, String identity, String password) {
        WifiAutoConnectManager wifiAutoConnectManager = this.wifiAutoConnectManager;
        if (wifiAutoConnectManager != null) {
            // Runs on a fresh thread because the join sequence sleeps and polls for about ten
            // seconds at most.
            new Thread(wifiAutoConnectManager.new ConnectRunnable(ssid, identity, password)).start();
        }
    }

    public void disconnect() {
        WifiAutoConnectManager wifiAutoConnectManager = this.wifiAutoConnectManager;
        if (wifiAutoConnectManager != null) {
            // Forgets the profile added by the last connect, then resets networkId to -1.
            wifiAutoConnectManager.wifiManager.disableNetwork(wifiAutoConnectManager.networkId);
            wifiAutoConnectManager.wifiManager.disconnect();
            wifiAutoConnectManager.wifiManager.removeNetwork(wifiAutoConnectManager.networkId);
            wifiAutoConnectManager.networkId = -1;
            WifiAutoConnectManager.log("已断开!");
        }
    }

    public AutoWifiListener getAutoWifiListener() {
        return autoWifiListener;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isWlanEnable() {
        return isWlanEnable;
    }

    public void setWlanEnable(boolean wlanEnable) {
        isWlanEnable = wlanEnable;
    }

    public boolean showLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }
}
