/*
 * Holds one error's code, message and extra data together with its handler, so the report can be
 * posted as a Runnable and later passed to NotifyErrorApi.dispatchError, which ignores a null
 * handler.
 */
package com.meituan.android.recce.common.bridge;

import com.meituan.android.recce.exception.RecceExceptionHandler;

public final class NotifyErrorTask implements Runnable {
    public final RecceExceptionHandler handler;
    public final int code;
    public final String msg;
    public final String extraData;

    public NotifyErrorTask(RecceExceptionHandler handler, int code, String msg, String extraData) {
        this.handler = handler;
        this.code = code;
        this.msg = msg;
        this.extraData = extraData;
    }

    /**
     * Typed as Runnable so the result goes straight to runOnUiThread.
     */
    public static Runnable create(RecceExceptionHandler handler, int code, String msg, String extraData) {
        return new NotifyErrorTask(handler, code, msg, extraData);
    }

    @Override
    public void run() {
        NotifyErrorApi.dispatchError(handler, code, msg, extraData);
    }
}
