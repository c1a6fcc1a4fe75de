/*
 * Counts started activities to detect whether the app as a whole is visible. onActivityStarted
 * raises the count and onActivityStopped lowers it. The empty onForeground and onBackground hooks
 * are for subclasses to override, and they fire only on the 0-to-1 and 1-to-0 transitions. The
 * private counter is changed only in lifecycle callbacks, which arrive on the main thread.
 */
package com.meituan.android.aurora;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that also report when the app as a whole goes to the foreground
 * (first started activity) or to the background (last stopped activity).
 */
public class ActivitySwitchCallbacks implements Application.ActivityLifecycleCallbacks {
    private int startedCount;

    public void onForeground() {
    }

    public void onBackground() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so only the move from 0 to 1 fires. When
        // switching from A to B, B starts (count 2) before A stops (count 1), so no background and
        // foreground pair fires.
        if (startedCount++ == 0) {
            onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps an unmatched stop, such as one for an activity started before
        // registration, from pushing the count below zero.
        if (startedCount > 0 && --startedCount == 0) {
            onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
