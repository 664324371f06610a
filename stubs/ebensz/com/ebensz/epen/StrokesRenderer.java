package com.ebensz.epen;

/**
 * Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): a stroke with the colour and width it is drawn in.
 */
public class StrokesRenderer {
    private final Strokes data;
    private final int color;
    private final float width;

    public StrokesRenderer(Strokes data, int color, float width) {
        this.data = data;
        this.color = color;
        this.width = width;
    }

    public Strokes getData() {
        return data;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
