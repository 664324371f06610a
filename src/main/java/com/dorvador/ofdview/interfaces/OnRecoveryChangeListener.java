/*
 * Argument-free callback, so listeners must read any changed state themselves.
 */
package com.dorvador.ofdview.interfaces;

/**
 * 回收撤回状态改变监听
 */
public interface OnRecoveryChangeListener {
    void onRecoveryChange();
}
