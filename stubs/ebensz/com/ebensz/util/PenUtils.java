package com.ebensz.util;

import android.content.Context;

/**
 * Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): the system pen of the e-ink tablet. There is none here: requests are ignored and the current
 * pen is the one last set.
 */
public class PenUtils {
    private static int color = 0xFF000000;
    private static float width = 3f;

    public static void requestPen(Context context, String packageName, boolean draw) {
    }

    public static void setCurrentPen(int iconColor, int iconStyle, float iconWidth) {
        color = iconColor;
        width = iconWidth;
    }

    public static int getCurrentPenColor(String packageName) {
        return color;
    }

    public static float getCurrentPenWidth(String packageName) {
        return width;
    }
}
