/*
 * Binds a lifecycle callbacks object and an activity into a Runnable whose run calls
 * KnbLifecycleCallbacks.refreshForeground with both, so that call can be deferred or handed to a
 * queue.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;

public final class CallbackRunnable implements Runnable {
    public final KnbLifecycleCallbacks lifecycle;
    public final Activity activity;

    public CallbackRunnable(KnbLifecycleCallbacks lifecycle, Activity activity) {
        this.lifecycle = lifecycle;
        this.activity = activity;
    }

    public static Runnable create(KnbLifecycleCallbacks lifecycle, Activity activity) {
        return new CallbackRunnable(lifecycle, activity);
    }

    @Override
    public void run() {
        KnbLifecycleCallbacks.refreshForeground(this.lifecycle, this.activity);
    }
}
