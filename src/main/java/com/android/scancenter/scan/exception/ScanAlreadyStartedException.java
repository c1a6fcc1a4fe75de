/*
 * Checked exception with a fixed message and no code or cause.
 */
package com.android.scancenter.scan.exception;

/** The same scan setting is already scanning. */
public class ScanAlreadyStartedException extends Exception {
    public ScanAlreadyStartedException() {
        super("scan already started");
    }
}
