/*
 * Shows the given text as a short toast in the given context.
 */
package com.dorvador.ofdview.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
