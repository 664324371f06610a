package com.tqltech.tqlpencomm;

import android.bluetooth.BluetoothDevice;

/** Stand-in for the TQL dot-pen SDK (a Bluetooth device that can't be had here): the scan callback. */
public class BLEScanner {
    public interface OnBLEScanListener {
        void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onScanFailed(BLEException e);
    }
}
