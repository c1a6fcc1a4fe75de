/*
 * Checked exception carrying only the message it is given.
 */
package com.android.scancenter.scan.exception;

/** Starting the scan threw (before Android 12). */
public class ScanErrorException extends Exception {
    public ScanErrorException(String message) {
        super(message);
    }
}
