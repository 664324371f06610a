/*
 * Passes the raw MotionEvent so implementers can read where the single tap landed.
 */
package com.dorvador.ofdview.interfaces;

import android.view.MotionEvent;

public interface OnSingleTouchListener {
    /**
     * 当屏幕被单击时调用。
     */
    public void onSingleTouch(MotionEvent e);
}
