/*
 * A deferred task posted by MsiLifecycleCallbacks.onActivityPaused. When it runs, it calls
 * refreshForeground, which stores DebugUtils.isInBackground for the captured activity into that
 * object's foreground flag.
 */
package com.meituan.android.recce.common.bridge.msi;

import android.app.Activity;

public final class MsiForegroundRunnable implements Runnable {
    public final MsiLifecycleCallbacks lifecycle;
    public final Activity activity;

    public MsiForegroundRunnable(MsiLifecycleCallbacks lifecycle, Activity activity) {
        this.lifecycle = lifecycle;
        this.activity = activity;
    }

    @Override
    public void run() {
        MsiLifecycleCallbacks.refreshForeground(lifecycle, activity);
    }

    public static Runnable create(MsiLifecycleCallbacks lifecycle, Activity activity) {
        return new MsiForegroundRunnable(lifecycle, activity);
    }
}
