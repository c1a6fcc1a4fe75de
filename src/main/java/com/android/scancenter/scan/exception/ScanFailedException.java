/*
 * Checked exception that carries only the message it is given.
 */
package com.android.scancenter.scan.exception;

/** Starting the scan threw (Android 12 and later). */
public class ScanFailedException extends Exception {
    public ScanFailedException(String message) {
        super(message);
    }
}
