/*
 * Registers, once per process, an activity lifecycle callback that counts started activities and
 * tells AppForegroundMonitor when the app moves between foreground and background. init hands the
 * application to the static delegate. The delegate holds the lock on instance while
 * registerLifecycle forwards to registerActivityCallbacks, so concurrent init calls cannot both
 * register.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.mrn.utils.AppForegroundMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigLifecycleInitializer implements AppInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ConfigLifecycleInitializer instance = new ConfigLifecycleInitializer();
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Routing registration through this one delegate makes every path pass through the same
     * synchronized block on instance.
     */
    public static AppInitializer delegate = new AppInitializer() {
        @Override
        public void init(Application application) {
            synchronized (instance) {
                registerLifecycle(application);
            }
        }
    };

    public static void registerActivityCallbacks(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, 15776260)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, 15776260);
            return;
        }
        if (application == null) {
            return;
        }
        // The stored callback blocks a second registration; a later call does nothing, even with a
        // different Application.
        if (lifecycleCallbacks == null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                // Counts activities currently started. A step from zero to one means foreground,
                // and from one to zero means background. Example: A starts (1, foreground), B
                // starts (2), A stops (1), B stops (0, background).
                public int startedCount = 0;
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Resetting to zero first keeps a count that an unmatched stop drove negative
                    // from delaying the next foreground signal.
                    if (startedCount <= 0) {
                        startedCount = 0;
                        AppForegroundMonitor.getInstance().onForeground();
                    }
                    startedCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // The count is decremented before the test, and reset to zero so a stop
                    // without a matching start cannot leave it negative.
                    if (--startedCount <= 0) {
                        startedCount = 0;
                        AppForegroundMonitor.getInstance().onBackground();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (startedCount <= 0) {
                        startedCount = 0;
                    }
                }
            });
        }
    }

    public static void registerLifecycle(Application application) {
        registerActivityCallbacks(application);
    }

    @Override
    public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 12342171)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 12342171);
            return;
        }
        delegate.init(application);
    }
}
