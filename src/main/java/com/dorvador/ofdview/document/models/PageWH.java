/*
 * Holds a page's size, rotation and optional content box. It gives the content box in page units,
 * falling back to the whole page, and as fractions of the page size.
 */
package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

/**
 * 页面长宽和内容框参数
 */
public class PageWH {
    //OFD文档页码
    private int page;
    //页面高度
    private float Height;
    //页面宽度
    private float Width;
    //旋转角度
    private int Rotate;
    //内容框(可以为null)
    private RectF ContentBox;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public float getHeight() {
        return Height;
    }

    public int getRotate() {
        return Rotate;
    }

    public float getWidth() {
        return Width;
    }

    public RectF getContentBox() {
        // Falls back to the full page when the box is null or has zero width or height; a 210 by
        // 297 page then gives (0, 0, 210, 297).
        if (ContentBox == null || ContentBox.width() == 0 || ContentBox.height() == 0)
            return new RectF(0.0f,0.0f,Width,Height);
        return ContentBox;
    }

    //相对于页面的Rectf
    public RectF getRelativelyRectf(){
        // Only a null box falls back to the unit rectangle here; a zero-size box is divided as it
        // is. Box (21, 0, 189, 297) on a 210 by 297 page gives (0.1, 0, 0.9, 1).
        if (ContentBox == null) return new RectF(0.0f,0.0f,1.f,1.f);
        float left = ContentBox.left/Width;
        float top = ContentBox.top/Height;
        float right = ContentBox.right/Width;
        float bottom = ContentBox.bottom/Height;
        return new RectF(left,top,right,bottom);
    }
}
