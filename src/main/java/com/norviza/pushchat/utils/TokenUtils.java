package com.norviza.pushchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The access token the finance screens send, kept in the preferences file "mytoken" under
 * "accessToken" (the file AddItemInfoActivity reads). Empty when none was stored.
 */
public class TokenUtils {

    private static final TokenUtils instance = new TokenUtils();

    private TokenUtils() {
    }

    public static TokenUtils getInstance() {
        return instance;
    }

    public String getLocalToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mytoken", Context.MODE_PRIVATE);
        return preferences.getString("accessToken", "");
    }
}
