/*
 * Logs its creation under the TAG below and sets no content view, so it shows no layout of its
 * own.
 */
package com.norviza.pushchat;

import android.app.Activity;
import android.os.Bundle;

import com.norviza.pushchat.utils.GLog;

public class  TransforActivity extends  Activity {

    private final String TAG = "TransforActivity";

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLog.d(TAG, "onCreate");

    }

}
