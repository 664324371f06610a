/*
 * Holds a rectangle as four public float edges and gives it android.graphics.RectF-style geometry:
 * size and centre, offset, containment, union and intersection, plus conversion to and from RectF.
 * Any rect with left >= right or top >= bottom counts as empty in contains and union. Every
 * mutating method changes this rectangle in place and returns nothing but the intersect result.
 */
package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * A rectangle in page units (millimetres) that travels between the viewer and the engine as JSON
 * and inside serialized annotations: the fields of android.graphics.RectF, Serializable.
 */
public class OFDRectF implements Serializable {
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * All four edges stay 0, which contains and union treat as an empty rectangle.
     */
    public OFDRectF() {
    }

    public OFDRectF(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * A null source leaves the copy at 0,0,0,0 instead of throwing.
     */
    public OFDRectF(OFDRectF r) {
        if (r != null) set(r.left, r.top, r.right, r.bottom);
    }

    public OFDRectF(RectF r) {
        if (r != null) set(r.left, r.top, r.right, r.bottom);
    }

    /**
     * Edges are never sorted, so an inverted rect gives a negative width and height.
     */
    public final float width() {
        return right - left;
    }

    public final float height() {
        return bottom - top;
    }

    public final float centerX() {
        return (left + right) * 0.5f;
    }

    public final float centerY() {
        return (top + bottom) * 0.5f;
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Unlike the copy constructors, r must not be null here.
     */
    public void set(OFDRectF r) {
        set(r.left, r.top, r.right, r.bottom);
    }

    public void set(RectF r) {
        set(r.left, r.top, r.right, r.bottom);
    }

    public void offset(float dx, float dy) {
        left += dx;
        top += dy;
        right += dx;
        bottom += dy;
    }

    /**
     * Half-open: the left and top edges are inside, the right and bottom are not, and an empty
     * rect contains no point; for (0,0,10,10), (0,0) is inside and (10,5) is not.
     */
    public boolean contains(float x, float y) {
        return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
    }

    public void union(OFDRectF r) {
        union(r.left, r.top, r.right, r.bottom);
    }

    public void union(RectF r) {
        union(r.left, r.top, r.right, r.bottom);
    }

    /** As RectF.union: an empty rect adds nothing, an empty this becomes the other. */
    public void union(float l, float t, float r, float b) {
        // Example: this (0,0,10,10) with (5,5,20,8) becomes (0,0,20,10); with (5,5,5,8), an empty
        // rect, it stays as it is.
        if (l >= r || t >= b) return;
        if (left < right && top < bottom) {
            left = Math.min(left, l);
            top = Math.min(top, t);
            right = Math.max(right, r);
            bottom = Math.max(bottom, b);
        } else {
            set(l, t, r, b);
        }
    }

    /**
     * The strict comparisons mean rects that only touch along an edge don't intersect: (0,0,10,10)
     * and (10,0,20,10) return false and leave this unchanged. On overlap this shrinks to the
     * shared part, e.g. (0,0,10,10) with (5,5,20,20) becomes (5,5,10,10).
     */
    public boolean intersect(OFDRectF r) {
        if (left < r.right && r.left < right && top < r.bottom && r.top < bottom) {
            left = Math.max(left, r.left);
            top = Math.max(top, r.top);
            right = Math.min(right, r.right);
            bottom = Math.min(bottom, r.bottom);
            return true;
        }
        return false;
    }

    public RectF toRectF() {
        return new RectF(left, top, right, bottom);
    }

    @Override
    public String toString() {
        return "OFDRectF(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
