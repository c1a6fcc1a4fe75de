/*
 * Keeps the system failure code both in the message and in a public field for callers to read.
 */
package com.android.scancenter.scan.exception;

/** The system scan callback reported a failure code. */
public class ScanErrorException2 extends Exception {
    public final int errorCode;

    public ScanErrorException2(int errorCode) {
        super("scan failed, error code " + errorCode);
        this.errorCode = errorCode;
    }
}
