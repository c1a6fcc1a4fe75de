/*
 * Finishes a failed prefetch: stamps the model's end time, passes the code and message to its fail
 * callback, then notifies pending actions for its URL with a null model.
 */
package com.meituan.android.mrn.prefetch;

public class PrefetchFailureTask implements Runnable {

    public final PrefetchModelCallback callback;
    public final String code;
    public final String message;

    public PrefetchFailureTask(PrefetchModelCallback callback, String code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.model.setRequestEndTime();
        callback.model.failCallback(code, message);
        callback.manager.notifyPendingAction(callback.model.fullUrl, null);
    }
}
