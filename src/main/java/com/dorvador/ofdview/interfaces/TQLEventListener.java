/*
 * Connection lifecycle callbacks: connected, disconnected, and a failed connection attempt.
 */
package com.dorvador.ofdview.interfaces;

/**
 * 平台连接监听接口
 */
public interface TQLEventListener {
    void onConnected();
    void onDisconnected();
    void onConnectFailed();
}
