package com.tqltech.tqlpencomm;

/** Stand-in for the TQL dot-pen SDK (a Bluetooth device that can't be had here): the error it reports. */
public class BLEException extends Exception {
    public BLEException(String message) {
        super(message);
    }
}
