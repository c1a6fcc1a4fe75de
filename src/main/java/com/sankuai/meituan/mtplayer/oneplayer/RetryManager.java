/*
 * Keeps an attempt count and at most one pending Runnable on the main looper. The Runnable only
 * logs and calls onReconnectStart; the manager never touches the player itself. A reset after a
 * tryReconnect reports success, while stop drops the attempt without telling the callback.
 */
package com.sankuai.meituan.mtplayer.oneplayer;

import android.os.Handler;
import android.os.Looper;

/**
 * Reconnects a failed player a few times with growing delays: tryReconnect schedules the next attempt
 * (false once attempts are used up), reset marks the stream as recovered, stop cancels a pending attempt.
 */
public class RetryManager {
    public static final int MAX_RETRIES = 3;
    public static final long BASE_DELAY_MS = 1000;

    public interface Callback {
        void onReconnectSucceed();

        void onReconnectStart(int eventId);

        void onReconnectFailed();

        void onLog(String msg);
    }

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int attempts;
    private boolean reconnecting;
    private Runnable pending;

    public RetryManager(Callback callback) {
        this.callback = callback;
    }

    public boolean tryReconnect(final int errorCode) {
        // Example: the first three calls post attempts after 1000, 2000 and 3000 ms. The fourth
        // call clears the count, reports failure and returns false, so a later call starts over at
        // attempt 1.
        if (attempts >= MAX_RETRIES) {
            stop();
            attempts = 0;
            if (callback != null) {
                callback.onLog("reconnect exhausted, error " + errorCode);
                callback.onReconnectFailed();
            }
            return false;
        }
        attempts++;
        reconnecting = true;
        // Only one attempt stays queued: a newer error replaces the one not yet run, and the new
        // one keeps its own longer delay.
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        // Copied so the Runnable logs the attempt number it was scheduled with, not the count at
        // the time it runs.
        final int attempt = attempts;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (callback != null) {
                    callback.onLog("reconnect attempt " + attempt + " after error " + errorCode);
                    callback.onReconnectStart(2103);
                }
            }
        };
        handler.postDelayed(pending, BASE_DELAY_MS * attempt);
        return true;
    }

    public void reset() {
        // Success is reported only when a tryReconnect came before and no stop came since, so a
        // reset on a healthy stream stays silent.
        boolean recovered = reconnecting;
        attempts = 0;
        reconnecting = false;
        if (recovered && callback != null) {
            callback.onReconnectSucceed();
        }
    }

    public void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        reconnecting = false;
        attempts = 0;
    }
}
