/*
 * Adds an error code to the message: a SearchClient ERROR_ constant for local failures, or the
 * service's own code when it answers with an error.
 */
package com.sankuai.meituan.mapsdk.search.core;

/** A failed map search: network error, bad request or an error answer of the service. */
public class MTMapException extends Exception {
    private final int errorCode;

    public MTMapException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public MTMapException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
