/*
 * Holds one stroke point: its page index, position and half the stroke width, plus a rotation
 * angle and a matrix that neither setValue touches. It also offers helpers to shift, scale and
 * bound the point.
 */
package com.dorvador.ofdview.pen;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.Serializable;

/**
 * 定义 笔迹 坐标结构体
 */
public class Circle implements Serializable{
    public int page; // 第几页
    public float x; // x坐标
    public float y; // y坐标
    public float r; // 宽度的一半
    public float degree; // 旋转角度
    public Matrix matrix;

    public void setValue(int page, float x, float y, float r) {
        this.page = page;
        this.x = x;
        this.y = y;
        this.r = r;
    }

    public void setValue(Circle c2){
        this.page = c2.page;
        this.x = c2.x;
        this.y = c2.y;
        this.r = c2.r;
    }


    public void offset(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * Scales the radius along with the position, so the width keeps in proportion.
     */
    public void scale(float scaleFactor) {
        this.x *= scaleFactor;
        this.y *= scaleFactor;
        this.r *= scaleFactor;
    }

    public RectF getRectF(){
        return new RectF(x - r, y - r, x + r, y +r);
    }

    /**
     * Gives the same bounding square as getRectF, with every edge multiplied by xZoom.
     */
    public RectF getRectF(float xZoom){
        return new RectF((x - r) * xZoom, (y - r) * xZoom, (x + r) * xZoom, (y +r) * xZoom);
    }
}
