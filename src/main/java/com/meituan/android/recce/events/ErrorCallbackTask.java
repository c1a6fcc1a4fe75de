/*
 * Runnable that postRecceEventWithCallback posts to the main thread when the context is missing or
 * not running. It hands the callback a panic result.
 */
package com.meituan.android.recce.events;

public final class ErrorCallbackTask implements Runnable {

    public final ResultCallback callback;

    public ErrorCallbackTask(ResultCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(ResultCallback callback) {
        return new ErrorCallbackTask(callback);
    }

    @Override
    public void run() {
        RecceAppEventDispatcher.notifyPanic(callback);
    }
}
