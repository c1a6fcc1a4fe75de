/*
 * Subclasses must implement handleException; handleNotifyError does nothing unless it is
 * overridden.
 */
package com.meituan.android.recce.exception;

/**
 * Receives the failures of one Recce page: runtime exceptions, and errors the page script reports
 * through the notifyError bridge.
 */
public abstract class RecceExceptionHandler {
    public abstract void handleException(int errorCode, String errorName, Throwable error);

    /**
     * Default no-op, so a handler that does not override it silently drops notifyError reports.
     */
    public void handleNotifyError(int code, String message, String extraData) {
    }
}
