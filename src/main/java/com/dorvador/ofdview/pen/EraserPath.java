/*
 * Records one eraser drag: its page, the drawn Path and the eraser width. lastX and lastY stay 0
 * until callers set them.
 */
package com.dorvador.ofdview.pen;

import android.graphics.Path;

import java.io.Serializable;

/**
 * 橡皮擦路径
 */

public class EraserPath implements Serializable {
    public int page;
    public Path path;
    public float width;// 橡皮的宽度

    public float lastX;
    public float lastY;

    public EraserPath(int page, Path path, float width) {
        this.page = page;
        this.path = path;
        this.width = width;
    }

}
