/*
 * Stand-in for GSYVideoPlayer (not the original): turns the activity between portrait and
 * landscape for the player's full-screen button. getIsLand() is 0 in portrait, 1 in landscape.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

public class OrientationUtils {
    private final Activity activity;
    private final View player;
    private int isLand;
    private boolean enable = true;

    public OrientationUtils(Activity activity, View player) {
        this.activity = activity;
        this.player = player;
    }

    public int getIsLand() {
        return isLand;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void resolveByClick() {
        isLand = isLand == 0 ? 1 : 0;
        activity.setRequestedOrientation(isLand == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
