package com.ebensz.epen.scrawl;

import android.view.MotionEvent;

import com.ebensz.epen.StrokesRenderer;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): the handwriting callbacks of the ink view. */
public class Scrawl {
    public interface HandwritingEventListener {
        int onStrokeStart(MotionEvent event);

        int onStrokeEnd(StrokesRenderer strokesRenderer);

        int onPenMove(MotionEvent event);
    }
}
