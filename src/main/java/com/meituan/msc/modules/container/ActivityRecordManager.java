/*
 * Tracks the most recently resumed activity through process-wide lifecycle callbacks. It holds
 * that activity only by weak reference, so the record never keeps it alive. register must be
 * called with the application before anything is recorded.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Remembers the last resumed activity of the process (weakly). */
public enum ActivityRecordManager implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private volatile WeakReference<Activity> lastResumed = new WeakReference<>(null);
    private volatile boolean registered;

    /**
     * Synchronized together with the flag, so repeated or concurrent calls register the callbacks
     * once; a null application is ignored, and a later call can still register.
     */
    public synchronized void register(Application application) {
        if (!registered && application != null) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public Activity getLastResumedActivity() {
        return lastResumed.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastResumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is still the recorded one; a newer resumed
        // activity is left in place.
        if (lastResumed.get() == activity) {
            lastResumed = new WeakReference<>(null);
        }
    }
}
