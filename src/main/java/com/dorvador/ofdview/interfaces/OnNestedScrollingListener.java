/*
 * Receives a float array of consumed scroll amounts during nested scrolling.
 */
package com.dorvador.ofdview.interfaces;

public interface OnNestedScrollingListener {

    void onNestedScrolling(float[] consumedValue);
}
