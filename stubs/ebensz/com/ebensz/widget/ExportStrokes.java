package com.ebensz.widget;

import android.graphics.Path;

import com.ebensz.epen.Strokes;

/**
 * Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): an exported stroke; its renderer is the Path through its points.
 */
public class ExportStrokes extends ExportData {
    private final Strokes strokes;
    private final Path path = new Path();

    public ExportStrokes(Strokes strokes) {
        this.strokes = strokes;
        float[] p = strokes.getPoints();
        for (int i = 0; i + 1 < p.length; i += 2) {
            if (i == 0) path.moveTo(p[0], p[1]);
            else path.lineTo(p[i], p[i + 1]);
        }
    }

    @Override
    public Object getData() {
        return strokes;
    }

    @Override
    public Object getRenderer() {
        return path;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
