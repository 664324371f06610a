package com.norviza.pushchat.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a message that must be read: a dialog with the text and one button to close it, for
 * server answers and permission hints that a short toast would hide too soon.
 */
public class PopToastUtils {

    public static void popShow(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
