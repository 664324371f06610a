/*
 * Scroll gesture hooks. onScroll receives both events and the distances, and separate signals mark
 * fling start, fling end, rectify and scroll end.
 */
package com.dorvador.ofdview.interfaces;

import android.view.MotionEvent;

public interface OnTouchScrollListener {
    void onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float xDistance, float yDistance);
    void onFling();
    void onFlingEnd();

    void onRectify();
    void onScrollEnd();
}
