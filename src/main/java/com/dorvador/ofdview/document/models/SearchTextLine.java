/*
 * One line of a search hit: its page, rectangle and text, linked to a next line so that results
 * form a chain ending at null.
 */
package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

public class SearchTextLine {
    private int PageIndex;
    private RectF Rect;
    private String Text;
    private SearchTextLine NextRect;

    /**
     * The stored page number is one-based, and subtracting 1 gives a zero-based index: a stored 3
     * returns 2, while a stored 0 returns -1.
     */
    public int getPageIndex() {
        return PageIndex - 1;
    }

    public RectF getRect() {
        return Rect;
    }

    public String getText() {
        return Text;
    }

    public SearchTextLine getNextRect() {
        return NextRect;
    }
}
