/*
 * Reports scrolling progress as a page position plus a float offset.
 */
package com.dorvador.ofdview.interfaces;

public interface OnPageScrollListener {
    void onPageScrolled(int position, float positionOffset);
}
