/*
 * Checked exception with a fixed message and no error code or cause.
 */
package com.android.scancenter.scan.exception;

/** The location service is switched off, so BLE scans find nothing. */
public class LocationServiceException extends Exception {
    public LocationServiceException() {
        super("location service disabled");
    }
}
