/*
 * A checked exception carrying an int code; the message-only constructor sets the code to -1.
 */
package com.meituan.msc.modules.api;

/** A failed container API call, with its error code. */
public class ApiException2 extends Exception {
    private final int errorCode;

    public ApiException2(String message) {
        this(-1, message);
    }

    public ApiException2(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
