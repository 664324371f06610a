package com.norviza.pushchat;

import android.os.Build;

/**
 * Device information used to pick the update page for the phone's brand.
 */
public class SystemNewUtil {

    /**
     * 获取手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
