package com.ebensz.eink.style;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): the colour attribute of a node. */
public class ForegroundColor {
    private final int value;

    public ForegroundColor(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
