/*
 * Static tracker fed by activity lifecycle callbacks. install registers them once per process,
 * onActivityResumed replaces the weak reference, onActivityDestroyed clears it for the same
 * activity, and getTopActivity reads it. The state is static even though the getter is an instance
 * method.
 */
package com.meituan.android.aurora;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** The last resumed activity of the app, tracked once {@link #install} got the Application. */
public class TopActivityProvider {
    /**
     * The reference is weak, so a tracked activity can still be garbage-collected; it starts
     * empty, so the getter returns null before install.
     */
    private static volatile WeakReference<Activity> top = new WeakReference<>(null);
    private static volatile boolean installed;

    public static synchronized void install(Application application) {
        // A null application does not set installed, so a later call with a real application still
        // registers the callbacks.
        if (installed || application == null) {
            return;
        }
        installed = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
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
                // The reference is cleared only when the destroyed activity is the tracked one;
                // another activity being destroyed leaves it in place.
                if (top.get() == activity) {
                    top = new WeakReference<>(null);
                }
            }
        });
    }

    public Activity getTopActivity() {
        Activity activity = top.get();
        // A finishing activity counts as gone and gives null.
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
