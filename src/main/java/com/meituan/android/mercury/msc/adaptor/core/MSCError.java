/*
 * Checked exception that carries a numeric error code from the meta-info and package code.
 */
package com.meituan.android.mercury.msc.adaptor.core;

/** A failure of the mini-program meta-info or package service, with its error code. */
public class MSCError extends Exception {
    private final int errorCode;

    /**
     * The short overload lets callers pass small literal codes such as (short) 1. It widens them
     * to the int constructor with no cause.
     */
    public MSCError(short errorCode, String message) {
        this(errorCode, message, null);
    }

    public MSCError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // The code and message, for example MSCError{2, meta info http 500}.
        return "MSCError{" + errorCode + ", " + getMessage() + "}";
    }
}
