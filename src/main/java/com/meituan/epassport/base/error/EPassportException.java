/*
 * Exception carrying a display message and a detail string; only the constructor taking a
 * throwable plus a message marks it retryable.
 */
package com.meituan.epassport.base.error;

public class EPassportException extends Exception {

    public String message;
    public String detail;
    public boolean retryable;

    /**
     * message holds the stack trace, or ErrorHandler.emptyMessage when t is null.
     */
    public EPassportException(Throwable t) {
        message = ErrorHandler.toStackTraceString(t);
        retryable = false;
    }

    public EPassportException(Throwable t, String message) {
        this.message = ErrorHandler.toStackTraceString(t);
        this.detail = message;
        retryable = true;
    }

    public EPassportException(String message) {
        this.message = message;
        retryable = false;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isRetryable() {
        return retryable;
    }
}
