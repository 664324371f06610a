/*
 * Holds a magnifier snapshot bitmap together with the page and the x/y point it belongs to; all
 * fields are fixed at construction. isRecycled treats a missing bitmap the same as a recycled one,
 * so one check covers both before drawing.
 */
package com.dorvador.ofdview.models;

import android.graphics.Bitmap;

public class MagnifierModel {
    private int page;
    private Bitmap magnifierBitmap;
    private float x;
    private float y;

    public MagnifierModel(int page, Bitmap bitmap, float x, float y) {
        this.page = page;
        this.magnifierBitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    public boolean isRecycled(){
        return magnifierBitmap == null || magnifierBitmap.isRecycled();
    }

    public int getPage() {
        return page;
    }

    public Bitmap getMagnifierBitmap() {
        return magnifierBitmap;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
