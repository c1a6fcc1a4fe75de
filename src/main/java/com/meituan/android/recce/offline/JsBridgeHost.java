/*
 * Packs an error callback and its message into a Runnable, so that
 * CallbackDispatcher.dispatchError can run later on whichever thread executes the task.
 */
package com.meituan.android.recce.offline;

public final class JsBridgeHost implements Runnable {

    public final OfflineLoadCallback callback;
    public final String message;

    public JsBridgeHost(OfflineLoadCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    public static Runnable create(OfflineLoadCallback callback, String message) {
        return new JsBridgeHost(callback, message);
    }

    @Override
    public void run() {
        CallbackDispatcher.dispatchError(callback, message);
    }
}
