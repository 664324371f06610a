/*
 * Single callback that receives any Throwable reported as an error.
 */
package com.dorvador.ofdview.interfaces;

public interface OnErrorListener {
    void onError(Throwable error);
}
