/*
 * Stand-in for GSYVideoPlayer (not the original): the player's error log.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfError(String text) {
        Log.e("GSYVideoPlayer", text);
    }
}
