/*
 * Exception that carries a failure message plus a numeric code, and optionally an error type and
 * errno for finer classification; each constructor fills only the fields it takes.
 */
package com.meituan.msi.bean;

/** Failure of a bridge call: an HTTP-like status code plus an optional MSI error type and number. */
public class MsiException extends Exception {
    /**
     * Stays 500 for the message-only and the errorType/errno constructors; only the constructors
     * taking a code change it.
     */
    public int code = 500;
    public int errorType;
    public int errno;

    public MsiException(String message) {
        super(message);
    }

    public MsiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public MsiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public MsiException(String message, int errorType, int errno) {
        super(message);
        this.errorType = errorType;
        this.errno = errno;
    }

    public int getCode() {
        return code;
    }
}
