package com.ebensz.eink.data;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here). */
public class GraphicsNodeFactory {
    public static StrokesNode newStrokesNode() {
        return new StrokesNode();
    }
}
