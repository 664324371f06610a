package com.ebensz.utils;

import com.ebensz.eink.data.StrokesNode;
import com.ebensz.epen.Strokes;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): the stroke inside an ink node (null for other nodes). */
public class DataUtils {
    public static Strokes getStrokes(Object node) {
        return node instanceof StrokesNode ? ((StrokesNode) node).getStrokeData() : null;
    }
}
