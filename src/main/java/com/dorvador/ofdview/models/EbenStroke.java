/*
 * Carries one pen stroke as plain properties, its points held in parallel arrays, so it can be
 * serialized as a whole. Only getters and setters are here, and none of them keeps the arrays and
 * pointCount consistent with each other.
 */
package com.dorvador.ofdview.models;

import java.io.Serializable;

/**
 * One ink stroke of the E-pen view (page, id) in document units: x,y pairs with a pressure and a time per
 * point, its colour and width.
 */
public class EbenStroke implements Serializable {
    private int page;
    private long id;
    /**
     * Point i sits at indices 2i and 2i+1, so this array holds two values per point while times
     * and pressures hold one.
     */
    private float[] points;
    private long[] times;
    private float[] pressures;
    /**
     * Stored on its own; no setter checks it against the lengths of the arrays.
     */
    private int pointCount;
    private int color;
    private float width;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float[] getPoints() {
        return points;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public long[] getTimes() {
        return times;
    }

    public void setTimes(long[] times) {
        this.times = times;
    }

    public float[] getPressures() {
        return pressures;
    }

    public void setPressures(float[] pressures) {
        this.pressures = pressures;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
