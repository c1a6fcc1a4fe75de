/*
 * Logs both kinds of failure at error level under the Recce-Android tag and does nothing else.
 */
package com.meituan.android.recce.exception;

import android.util.Log;

/**
 * Handler used when a page sets none: logs the failure.
 */
public class DefaultExceptionHandler extends RecceExceptionHandler {
    @Override
    public void handleException(int errorCode, String errorName, Throwable error) {
        Log.e("Recce-Android", "Recce exception " + errorCode + " " + errorName, error);
    }

    @Override
    public void handleNotifyError(int code, String message, String extraData) {
        // Null parts appear as the text null, and no throwable is attached.
        Log.e("Recce-Android", "Recce notifyError " + code + " " + message + " " + extraData);
    }
}
