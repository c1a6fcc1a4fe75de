/*
 * Every callback has an empty default body, so a listener overrides only the events it needs;
 * creation and saved-state events are not included.
 */
package com.meituan.metrics.lifecycle;

import android.app.Activity;

/** Told of the app's activity lifecycle by ActivityLifecycleManager. */
public interface ActivityLifecycleListener {
    default void onActivityStarted(Activity activity) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }

    default void onActivityStopped(Activity activity) {
    }

    default void onActivityDestroyed(Activity activity) {
    }
}
