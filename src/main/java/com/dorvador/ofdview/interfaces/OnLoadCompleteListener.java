/*
 * Argument-free callback that carries no result data, only the fact of completion.
 */
package com.dorvador.ofdview.interfaces;

/**
 * 页面文本载入完成
 */
public interface OnLoadCompleteListener {
    void loadComplete();
}
