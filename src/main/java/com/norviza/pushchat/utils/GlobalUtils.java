package com.norviza.pushchat.utils;

import android.os.Bundle;

import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;

/**
 * The addresses of the web services and the push tokens of this device.
 */
public class GlobalUtils {

    /** UAP 业务数据 webservice */
    private static final String kServerURL = "http://uap.company.example";
    /** 发票等 webservice */
    private static final String kServerWeiURL = "http://uapwei.company.example";

    private static GlobalUtils mInstance;

    /** 友盟推送token */
    public String bucgUmengDeviceToken = "";
    /** 登录/注销时上报的推送token, "invalidtoken" 表示注销 */
    public String bucgUmengDeviceToken_push = "";
    /** 厂商推送渠道, 如 "huawei" */
    public String bucgChannelName = "";
    /** 厂商推送token */
    public String bucgChannelDeviceToken = "";

    public static synchronized GlobalUtils getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalUtils();
        }
        return mInstance;
    }

    public static String getServerURL() {
        return baseUrl(kServerURL);
    }

    public static String getServerWeiURL() {
        return baseUrl(kServerWeiURL);
    }

    /** The rewrite ends an address with no path in "/"; the callers append paths that start with "/". */
    private static String baseUrl(String url) {
        String rewritten = HttpUtils_cookie.serverUrl(url);
        return rewritten.endsWith("/") && !url.endsWith("/") ? rewritten.substring(0, rewritten.length() - 1) : rewritten;
    }

    /**
     * Puts the logged-in user's name, code and password into the request parameters (a new
     * Bundle when null) and returns them.
     */
    public static Bundle forceSetCurrentLoginUsernameAndPwdWithMutParameters(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (UAUser.user().isLogon()) {
            bundle.putString("dsname", UAUser.user().getItem().getUserName());
            bundle.putString("usercode", UAUser.user().getItem().getUserCode());
            bundle.putString("userpassword", UAUser.user().getItem().getUserPassword());
        }
        return bundle;
    }
}
