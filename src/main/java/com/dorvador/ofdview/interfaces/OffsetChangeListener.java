/*
 * Notified with the new horizontal and vertical offsets when an offset changes.
 */
package com.dorvador.ofdview.interfaces;

public interface OffsetChangeListener {
    void offsetChange(float offsetX, float offsetY);
}
