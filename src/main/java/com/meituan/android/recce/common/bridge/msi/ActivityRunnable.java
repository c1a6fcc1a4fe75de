/*
 * Wraps a handler and an activity into a Runnable, so that running it later calls the static
 * ActivityHandler.handle with both and the pair can be queued or posted as one task.
 */
package com.meituan.android.recce.common.bridge.msi;

import android.app.Activity;

public final class ActivityRunnable implements Runnable {

    public final ActivityHandler handler;
    public final Activity activity;

    public ActivityRunnable(ActivityHandler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public static Runnable create(ActivityHandler handler, Activity activity) {
        return new ActivityRunnable(handler, activity);
    }

    @Override
    public void run() {
        ActivityHandler.handle(handler, activity);
    }

}
