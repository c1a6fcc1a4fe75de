/*
 * Re-sends the stored request through the listener's executor when run, so the result reaches the
 * original response listener.
 */
package com.meituan.android.risk.mapi.interceptors;

public class DelayedRetry implements Runnable {

    YodaListener yodaListener;

    public DelayedRetry(YodaListener listener) {
        this.yodaListener = listener;
    }

    public void run() {
        if (yodaListener.executor != null) {
            yodaListener.executor.exec(yodaListener.request, yodaListener.responseListener);
        }
    }
}
