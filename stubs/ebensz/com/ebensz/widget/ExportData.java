package com.ebensz.widget;

import android.graphics.Matrix;

/**
 * Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): one exported ink item: its data, the Path it is drawn with, colour, width and transform.
 */
public abstract class ExportData {
    protected int color;
    protected float width;
    protected Matrix transform;

    public abstract Object getData();

    public abstract Object getRenderer();

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public Matrix getTransform() {
        return transform;
    }
}
