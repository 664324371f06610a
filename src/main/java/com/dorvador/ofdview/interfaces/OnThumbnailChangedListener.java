/*
 * Argument-free callback that signals a thumbnail has changed.
 */
package com.dorvador.ofdview.interfaces;

public interface OnThumbnailChangedListener {
    void onThumnailChanged();
}
