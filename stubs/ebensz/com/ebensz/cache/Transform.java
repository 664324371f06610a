package com.ebensz.cache;

import android.graphics.Matrix;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): the ink view's view transform. */
public class Transform {
    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }
}
