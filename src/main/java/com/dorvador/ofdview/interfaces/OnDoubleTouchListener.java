/*
 * Callback that receives the MotionEvent of a double touch.
 */
package com.dorvador.ofdview.interfaces;

import android.view.MotionEvent;

public interface OnDoubleTouchListener {
    public void onDoubleTouch(MotionEvent e);
}
