package com.norviza.pushchat.utils;

import android.view.View;

/**
 * Click listener that ignores repeated taps: a click within MIN_CLICK_DELAY_TIME of the last
 * accepted click on the same listener is dropped, so a double tap does not open a screen or send
 * a form twice.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
