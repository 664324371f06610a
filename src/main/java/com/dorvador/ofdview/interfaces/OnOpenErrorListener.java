/*
 * Receives the Throwable that describes why an open attempt failed.
 */
package com.dorvador.ofdview.interfaces;

public interface OnOpenErrorListener {
    /**
     * 当OFD文件打开失败时调用
     */
    void onError(Throwable error);
}
