/*
 * Argument-free callback signalling that a view has finished loading.
 */
package com.dorvador.ofdview.interfaces;

public interface OnWaterViewChangeListener {
    void onViewLoadComplete();
}
