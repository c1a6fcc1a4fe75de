/*
 * Checked exception that carries only the message it is given.
 */
package com.android.scancenter.scan.exception;

/** A batch scan was asked for where it cannot run. */
public class BatchNotSupportedException extends Exception {
    public BatchNotSupportedException(String message) {
        super(message);
    }
}
