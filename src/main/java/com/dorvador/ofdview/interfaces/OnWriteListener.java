/*
 * Reports the handwriting state through a single visibility flag.
 */
package com.dorvador.ofdview.interfaces;

/**
 * 手工编写
 *
 */
public interface OnWriteListener {
    void onWrite(boolean isVisible);
}
