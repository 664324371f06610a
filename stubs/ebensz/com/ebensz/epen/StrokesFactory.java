package com.ebensz.epen;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): builds a stroke point by point.
 */
public class StrokesFactory {
    private final List<float[]> points = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();

    public void rewind() {
        points.clear();
        times.clear();
    }

    public void moveTo(float x, float y, float pressure, long time) {
        rewind();
        lineTo(x, y, pressure, time);
    }

    public void lineTo(float x, float y, float pressure, long time) {
        points.add(new float[]{x, y, pressure});
        times.add(time);
    }

    public StrokesRenderer getRenderer() {
        int n = points.size();
        float[] xys = new float[n * 2];
        float[] pressures = new float[n];
        long[] eventTimes = new long[n];
        for (int i = 0; i < n; i++) {
            xys[i * 2] = points.get(i)[0];
            xys[i * 2 + 1] = points.get(i)[1];
            pressures[i] = points.get(i)[2];
            eventTimes[i] = times.get(i);
        }
        return new StrokesRenderer(new Strokes(xys, pressures, eventTimes), 0xFF000000, 3f);
    }
}
