/*
 * Holds one cached eraser piece for a page: a bitmap, its bounds relative to the page, the page
 * number, annotation id, resource id and a cache order value. Identity comes from page, annotId
 * and resourceId alone. equals and hashCode both use these three fields, so parts that differ only
 * in bitmap, bounds or cacheOrder are equal and hash alike. copy gives a new wrapper that shares
 * the same Bitmap and RectF objects.
 */
package com.dorvador.ofdview.models;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Reader 橡皮擦使用
 */
public class EraserPart {

    private int page;

    private long annotId;

    private long resourceId;

    private Bitmap bitmap;

    private RectF pageRelativeBounds;

    /**
     * Kept and exposed only; it plays no part in equals or hashCode, so two parts can match while
     * their cache orders differ.
     */
    private long cacheOrder;

    public EraserPart(int page, long annotId, long resourceId, Bitmap bitmap, RectF pageRelativeBounds, long cacheOrder) {
        this.page = page;
        this.annotId = annotId;
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.pageRelativeBounds = pageRelativeBounds;
        this.cacheOrder = cacheOrder;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public RectF getPageRelativeBounds() {
        return pageRelativeBounds;
    }

    public void setPageRelativeBounds(RectF pageRelativeBounds) {
        this.pageRelativeBounds = pageRelativeBounds;
    }

    public long getCacheOrder() {
        return cacheOrder;
    }

    public void setCacheOrder(long cacheOrder) {
        this.cacheOrder = cacheOrder;
    }

    public long getAnnotId() {
        return annotId;
    }

    public void setAnnotId(long annotId) {
        this.annotId = annotId;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EraserPart)) {
            return false;
        }
        EraserPart part = (EraserPart) object;
        // Changing page, annotId or resourceId through the setters while the object is a key in a
        // HashMap or is stored in a HashSet changes its hash, and later lookups will not find it.
        return part.getPage() == page && part.getAnnotId() == annotId && part.getResourceId() == resourceId;
    }

    @Override
    public int hashCode() {
        int result = page;
        // Folds the 64-bit id into an int by XORing its high and low halves, the same as
        // Long.hashCode; for example, annotId = (1L << 32) | 5 gives 5 ^ 1 = 4.
        result = 31 * result + (int) (annotId ^ (annotId >>> 32));
        result = 31 * result + (int) (resourceId ^ (resourceId >>> 32));
        return result;
    }

    public EraserPart copy() {
        // Shallow copy: the bitmap and the mutable RectF are shared, so editing the bounds of the
        // copy also changes the original.
        return new EraserPart(page, annotId, resourceId, bitmap, pageRelativeBounds, cacheOrder);
    }

}
