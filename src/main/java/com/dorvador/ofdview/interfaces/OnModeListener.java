/*
 * Single argument-free hook; the implementer changes its own mode when called.
 */
package com.dorvador.ofdview.interfaces;

public interface OnModeListener {

    /**
     *  切换成清理模式
     */
    void setClearMode();
}
