/*
 * Three touch hooks, each given the raw MotionEvent: start of writing, a general touch, and end of
 * writing.
 */
package com.dorvador.ofdview.interfaces;

import android.view.MotionEvent;

public interface OnOFDViewTouchListener {

    void startWrite(MotionEvent e);

    void touch(MotionEvent e);

    void endWrite(MotionEvent e);
}
