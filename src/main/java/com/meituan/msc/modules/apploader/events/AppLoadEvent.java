package com.meituan.msc.modules.apploader.events;

/** A launch failure: an event code, a message and the cause. */
public class AppLoadEvent extends RuntimeException {
    private final int errorCode;

    public AppLoadEvent(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public AppLoadEvent(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "AppLoadEvent{" + errorCode + ", " + getMessage() + "}";
    }
}
