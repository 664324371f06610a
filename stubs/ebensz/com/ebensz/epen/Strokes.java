package com.ebensz.epen;

import android.graphics.Matrix;

/**
 * Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): one stroke as x,y pairs with a pressure and an event time per point.
 */
public class Strokes {
    private float[] points;
    private float[] pressures;
    private long[] eventTimes;

    public Strokes(float[] points, float[] pressures, long[] eventTimes) {
        this.points = points;
        this.pressures = pressures;
        this.eventTimes = eventTimes;
    }

    public float[] getPoints() {
        return points;
    }

    public float[] getPressures() {
        return pressures;
    }

    public long[] getEventTimes() {
        return eventTimes;
    }

    public int getPointCount() {
        return points.length / 2;
    }

    public void transform(Matrix matrix) {
        matrix.mapPoints(points);
    }

    public void offset(float dx, float dy) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] += dx;
            points[i + 1] += dy;
        }
    }
}
