/*
 * Pinch-scale lifecycle: begin, each step with its scale factor, and end, all reported with a
 * focus point.
 */
package com.dorvador.ofdview.interfaces;

import android.graphics.PointF;

public interface OnScaleListener {
    void onScaleBegin(PointF focusPoint);

    void onScale(PointF focusPoint, float scaleFactor);

    void onScaleEnd(PointF focusPoint);
}
