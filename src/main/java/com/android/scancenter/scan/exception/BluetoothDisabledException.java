/*
 * Checked exception that keeps a numeric error code next to its message.
 */
package com.android.scancenter.scan.exception;

/** Bluetooth is off, or the system refused to start the scan (with its error code). */
public class BluetoothDisabledException extends Exception {
    public final int errorCode;

    public BluetoothDisabledException(int errorCode, String message) {
        // A null message falls back to "bluetooth disabled".
        super(message == null ? "bluetooth disabled" : message);
        this.errorCode = errorCode;
    }

    public BluetoothDisabledException(boolean systemError, String message) {
        // A system error maps to code -1, and any other case to 0.
        this(systemError ? -1 : 0, message);
    }
}
