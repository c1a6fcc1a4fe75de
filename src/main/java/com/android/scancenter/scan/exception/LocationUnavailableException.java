/*
 * Checked exception with a fixed message; it carries no error code or cause.
 */
package com.android.scancenter.scan.exception;

/** The location permission, which BLE scans need, is not granted. */
public class LocationUnavailableException extends Exception {
    public LocationUnavailableException() {
        super("location permission denied");
    }
}
