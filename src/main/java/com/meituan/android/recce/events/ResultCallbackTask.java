/*
 * Runnable that carries a finished result to a callback. dispatchWithCallback posts it to the main
 * thread so the callback runs there, and a null callback is skipped.
 */
package com.meituan.android.recce.events;

public final class ResultCallbackTask implements Runnable {
    public final ResultCallback callback;
    public final RecceEventResult result;

    public ResultCallbackTask(ResultCallback callback, RecceEventResult result) {
        this.callback = callback;
        this.result = result;
    }

    public static Runnable create(ResultCallback callback, RecceEventResult result) {
        return new ResultCallbackTask(callback, result);
    }

    @Override
    public void run() {
        RecceAppEventDispatcher.notifyResult(callback, result);
    }
}
