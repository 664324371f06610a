/*
 * Flags taps that arrive less than 500 ms after the last accepted tap, using one static timestamp
 * shared by every caller in the process.
 */
package com.norviza.pushchat.utils;

public class FastClickUtil {
    //记录上次点击的时间
    private static long lastClickTime;

    //判断是否为快速点击
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) { // 点击间隔不超过0.5秒视为快速点击
            return true;
        }
        // Only accepted taps move the timestamp, so a burst is measured from its first tap. A gap
        // of 0 ms, or a negative one after a clock change, counts as not fast.
        lastClickTime = time;
        return false;
    }

}
