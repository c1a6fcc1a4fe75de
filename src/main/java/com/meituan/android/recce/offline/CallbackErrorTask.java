/*
 * Runnable holding a load callback and an error message; running it passes both to
 * FetchTypes.notifyFailure, so the failure is reported on whichever thread runs it.
 */
package com.meituan.android.recce.offline;

public final class CallbackErrorTask implements Runnable {
    public final OfflineLoadCallback callback;
    public final String message;

    public CallbackErrorTask(OfflineLoadCallback listener, String errorMsg) {
        callback = listener;
        message = errorMsg;
    }

    public static Runnable create(OfflineLoadCallback listener, String message) {
        return new CallbackErrorTask(listener, message);
    }

    @Override
    public void run() {
        FetchTypes.notifyFailure(callback, message);
    }
}
