/*
 * Represents a rendered whole page or tile. It holds a content bitmap and a separate annotation
 * bitmap, the tile's bounds relative to the page, a thumbnail flag, a scale and a cache order,
 * plus a discard flag. equals matches parts by page, thumbnail flag and the four bound edges,
 * ignoring bitmaps, scale, cacheOrder and discard. copy gives a shallow duplicate.
 */
package com.dorvador.ofdview.models;

import android.graphics.Bitmap;

import com.dorvador.ofdview.document.models.OFDRectF;

/**
 * 整页/分块内容
 */
public class PagePart {

    /**
     * Not set by the constructor, so it starts as false; copy does not carry it over either.
     */
    private boolean discard;

    private int page;

    private Bitmap contentBitmap;

    private Bitmap annotBitmap;

    private OFDRectF pageRelativeBounds;

    private boolean thumbnail;

    private long cacheOrder;
    /**
     * Kept and settable, but it plays no part in equals.
     */
    private float scale;


    public PagePart(int page, Bitmap contentBitmap, Bitmap annotBitmap, OFDRectF pageRelativeBounds, boolean thumbnail, long cacheOrder, float scale) {
        this.page = page;
        this.contentBitmap = contentBitmap;
        this.annotBitmap = annotBitmap;
        this.pageRelativeBounds = pageRelativeBounds;
        this.thumbnail = thumbnail;
        this.cacheOrder = cacheOrder;
        this.scale = scale;
    }

    public boolean isDiscard() {
        return discard;
    }

    public void setDiscard(boolean discard) {
        this.discard = discard;
    }

    public int getPage() {
        return page;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
    
    public void setPage(int page) {
        this.page = page;
    }

    public Bitmap getContentBitmap() {
        return contentBitmap;
    }

    public void setContentBitmap(Bitmap contentBitmap) {
        this.contentBitmap = contentBitmap;
    }

    public Bitmap getAnnotBitmap() {
        return annotBitmap;
    }

    public void setAnnotBitmap(Bitmap annotBitmap) {
        this.annotBitmap = annotBitmap;
    }

    public OFDRectF getPageRelativeBounds() {
        return pageRelativeBounds;
    }

    public void setPageRelativeBounds(OFDRectF pageRelativeBounds) {
        this.pageRelativeBounds = pageRelativeBounds;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getCacheOrder() {
        return cacheOrder;
    }

    public void setCacheOrder(long cacheOrder) {
        this.cacheOrder = cacheOrder;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PagePart)) {
            return false;
        }
        PagePart part = (PagePart) object;
        // Both parts must have non-null bounds, or reading the edges throws a
        // NullPointerException. Edges are compared with ==, so bounds computed by different float
        // arithmetic, for example 0.1f + 0.2f against 0.3f, may fail to match.
        return part.getPage() == page && part.isThumbnail() == thumbnail &&
                part.getPageRelativeBounds().left == pageRelativeBounds.left &&
                part.getPageRelativeBounds().right == pageRelativeBounds.right &&
                part.getPageRelativeBounds().top == pageRelativeBounds.top &&
                part.getPageRelativeBounds().bottom == pageRelativeBounds.bottom;
    }

    public PagePart copy() {
        // The copy shares the same bitmaps and bounds object, and it starts with discard set to
        // false whatever the original holds.
        return new PagePart(page, contentBitmap, annotBitmap, pageRelativeBounds, thumbnail, cacheOrder, scale);
    }

}
