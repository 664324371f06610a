/*
 * Delivers recognized stroke content to the listener as a single string.
 */
package com.dorvador.ofdview.interfaces;

public interface OnEbenStrokeRecognizerListener {
    void onRecognizerContent(String content);
}
