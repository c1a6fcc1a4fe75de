/*
 * Checked exception with a fixed message and no error code or cause.
 */
package com.android.scancenter.scan.exception;

/** No Bluetooth adapter can be had on this device. */
public class BluetoothUnavailableException extends Exception {
    public BluetoothUnavailableException() {
        super("bluetooth unavailable");
    }
}
