/*
 * Pairs an AnnotationModel with a vertical top offset and three RectF areas named all, more and
 * title. Every field starts as null or 0 and is filled through the setters. The rects are stored
 * by reference, so changing a RectF after setting it changes what this bean holds.
 */
package com.dorvador.ofdview.models;

import android.graphics.RectF;

public class ReviseBean {
    private AnnotationModel annotationModel;
    /**
     * A plain float that defaults to 0 until setTop is called.
     */
    private float top;

    public AnnotationModel getAnnotationModel() {
        return annotationModel;
    }

    public void setAnnotationModel(AnnotationModel annotationModel) {
        this.annotationModel = annotationModel;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    private RectF allRectf;

    private RectF moreRectf;

    private RectF titleRectf;

    public RectF getAllRectf() {
        return allRectf;
    }

    public void setAllRectf(RectF allRectf) {
        this.allRectf = allRectf;
    }

    public RectF getMoreRectf() {
        return moreRectf;
    }

    public void setMoreRectf(RectF moreRectf) {
        this.moreRectf = moreRectf;
    }

    public RectF getTitleRectf() {
        return titleRectf;
    }

    public void setTitleRectf(RectF titleRectf) {
        this.titleRectf = titleRectf;
    }
}
