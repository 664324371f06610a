package com.huawei.stylus.penengine.estimate;

import java.util.List;

/**
 * Stand-in for the Huawei stylus pen engine (a device that can't be had here). The stroke estimator is not there: isFeatureEnable() is false, and an estimate gives no
 * point (a non-zero answer).
 */
public class HwStrokeEstimate {
    public static boolean isFeatureEnable() {
        return false;
    }

    public static int getEstimateEvent(List<HwMotionEventInfo> queue, List<HwMotionEventInfo> out) {
        return -1;
    }

    public static void setRefreshRate(float rate) {
    }
}
