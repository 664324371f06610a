/*
 * Shows the splash layout, then after a fixed delay chooses the next screen by the stored login
 * state and finishes itself. The delayed task is removed in onDestroy, so leaving the splash early
 * opens nothing.
 */
package com.norviza.pushchat.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norviza.pushchat.MainTabActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.UALoginActivity;
import com.norviza.pushchat.model.item.UAUser;

/**
 * 启动页: shown for a moment, then opens the main tabs for a logged-in user, else the login screen.
 */
public class SplashActivity extends Activity {

    /**
     * The delay in milliseconds.
     */
    private static final long SPLASH_SHOW_TIME = 1500;

    private final Handler handler = new Handler();

    private final Runnable startNext = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            // The login state is read when the delay ends, not when the splash is created.
            if (UAUser.user().isLogon()) {
                intent.setClass(SplashActivity.this, MainTabActivity.class);
            } else {
                intent.setClass(SplashActivity.this, UALoginActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ua_activity_splash);
        handler.postDelayed(startNext, SPLASH_SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        // Without this, closing the splash early would still start the next screen.
        handler.removeCallbacks(startNext);
        super.onDestroy();
    }
}
