/*
 * Carries a numeric error code alongside the message of a failed bundle load, so callers such as
 * LoadCallback.onFailure can branch on the code.
 */
package com.sankuai.waimai.mach.manager.cache;

/**
 * A bundle could not be loaded: an error code and message.
 */
public class CacheException extends Exception {
    private final int errorCode;

    public CacheException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
