package com.ebensz.eink.style;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): the width attribute of a node. */
public class StrokeWidth {
    private final float value;

    public StrokeWidth(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
