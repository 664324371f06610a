/*
 * Receives each found Bluetooth device with its signal strength and raw scan record, or the
 * exception when the scan fails.
 */
package com.dorvador.ofdview.interfaces;

import android.bluetooth.BluetoothDevice;

public interface BluetoothScanListener {
    void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onScanFailed( Exception e);
}
