/*
 * Reports page transitions with both the previous and the new page index.
 */
package com.dorvador.ofdview.interfaces;

/**
 * 页面变化事件
 */
public interface OnPageChangeListener {
    void onPageChanged(int oldPageIndex, int pageIndex);
}
