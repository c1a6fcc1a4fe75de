/*
 * Checked exception with a fixed message and no code or cause.
 */
package com.android.scancenter.scan.exception;

/** The Bluetooth permissions are not granted. */
public class PermissionDeniedException extends Exception {
    public PermissionDeniedException() {
        super("bluetooth permission denied");
    }
}
