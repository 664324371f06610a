/*
 * Passes each message to android.util.Log at info, debug or error level; String.valueOf turns a
 * null message into the text "null".
 */
package com.dorvador.ofdview.tools;

import android.util.Log;

/**
 * The viewer's log: android.util.Log under the viewer's tags.
 */
public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
