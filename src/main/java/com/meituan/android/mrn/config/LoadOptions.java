/*
 * Pairs an error code with its message; toString joins them with a colon.
 */
package com.meituan.android.mrn.config;

/**
 * Why loading a page failed: an error code and its message.
 */
public class LoadOptions {
    public int errorCode;
    public String errorMessage;

    public LoadOptions(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Example: code 3 and message "timeout" give "3:timeout"; a null message gives "3:null".
        return errorCode + ":" + errorMessage;
    }
}
