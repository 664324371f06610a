/*
 * Stand-in for the Umeng push SDK (not the original), plain: the activity a tapped vendor
 * notification opens. When its intent carries the message ("body"), onMessage gets the intent
 * once the activity is created.
 */
package com.umeng.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("body")) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onMessage(getIntent());
                }
            });
        }
    }

    public void onMessage(android.content.Intent intent) {
    }
}
