/*
 * Unchecked launch failure that carries a numeric error code along with its message and optional
 * cause. The launch tasks fail their futures with it, and MSCActivity reads the code back to
 * display it.
 */
package com.meituan.msc.modules.apploader.events;

/** A launch failure: an event code, a message and the cause. */
public class AppLoadEvent extends RuntimeException {
    private final int errorCode;
    /**
     * Volatile and settable after construction, so a value set on one thread is visible to another
     * thread reading the failure.
     */
    private volatile String resourceName;

    public AppLoadEvent(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public AppLoadEvent(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "AppLoadEvent{" + errorCode + ", " + getMessage() + "}";
    }
}
