package com.norviza.pushchat.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for messages from every screen. One Toast is kept and reused, so a new message
 * replaces the one still showing instead of queueing behind it.
 */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
