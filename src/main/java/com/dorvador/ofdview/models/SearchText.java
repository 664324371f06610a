package com.dorvador.ofdview.models;

import android.graphics.RectF;

import java.util.List;

/**
 * One search hit on a page: its rectangles in page units, and whether it is the selected hit.
 */
public class SearchText {
    private final int page;
    private final List<RectF> rects;
    private boolean selected;

    public SearchText(int page, List<RectF> rects) {
        this.page = page;
        this.rects = rects;
    }

    public int getPage() {
        return page;
    }

    public List<RectF> getRects() {
        return rects;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
