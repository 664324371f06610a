package com.ebensz.eink.data;

import com.ebensz.eink.style.ForegroundColor;
import com.ebensz.eink.style.StrokeWidth;
import com.ebensz.epen.Strokes;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): a stroke on the ink canvas with its width and colour. */
public class StrokesNode {
    private Strokes strokeData;
    private float width = 3f;
    private int color = 0xFF000000;

    public void setStrokeData(Strokes strokeData) {
        this.strokeData = strokeData;
    }

    public Strokes getStrokeData() {
        return strokeData;
    }

    public void setAttribute(Object attribute) {
        if (attribute instanceof StrokeWidth) width = ((StrokeWidth) attribute).getValue();
        if (attribute instanceof ForegroundColor) color = ((ForegroundColor) attribute).getValue();
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
