package com.tqltech.tqlpencomm;

import android.content.Context;

import com.tqltech.tqlpencomm.listener.TQLPenSignal;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the TQL dot-pen SDK (a Bluetooth pen that can't be had here). No pen is ever found:
 * a scan reports that it failed, a connect reports onConnectFailed; the agent only keeps the listener
 * and the addresses it was asked to connect.
 */
public class PenCommAgent {
    private static PenCommAgent instance;
    private TQLPenSignal listener;
    private final Set<String> connected = new HashSet<>();

    public static synchronized PenCommAgent GetInstance(Context context) {
        if (instance == null) instance = new PenCommAgent();
        return instance;
    }

    public void setTQLPenSignalListener(TQLPenSignal listener) {
        this.listener = listener;
    }

    public void FindAllDevices(BLEScanner.OnBLEScanListener scanListener) {
        scanListener.onScanFailed(new BLEException("no pen device"));
    }

    public void stopFindAllDevices() {
    }

    public boolean isConnect(String address) {
        return connected.contains(address);
    }

    public void connect(String address) {
        if (listener != null) listener.onConnectFailed();
    }

    public void disconnect(String address) {
        if (connected.remove(address) && listener != null) listener.onDisconnected();
    }
}
