/*
 * Checked exception that keeps its text in errorMessage, not in the Exception message.
 */
package com.dianping.sdk.pike.service;

public class PikeServiceException extends Exception {
    public String errorMessage;

    public PikeServiceException(String message) {
        this.errorMessage = message;
    }
}
