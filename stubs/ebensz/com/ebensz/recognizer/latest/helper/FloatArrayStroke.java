package com.ebensz.recognizer.latest.helper;

import com.ebensz.recognizer.latest.Stroke;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): a stroke given as x,y pairs. */
public class FloatArrayStroke implements Stroke {
    private final float[] points;

    public FloatArrayStroke(float[] points) {
        this.points = points;
    }

    @Override
    public float[] getPoints() {
        return points;
    }
}
