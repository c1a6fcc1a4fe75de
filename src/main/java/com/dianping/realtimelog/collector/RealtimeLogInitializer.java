/*
 * Performs one-time setup for the logging client: stores an application-level context for later
 * lookups such as RealtimeLogger's, and registers AppForegroundWatcher for activity lifecycle
 * callbacks. Calls made after the flag is set change nothing.
 */
package com.dianping.realtimelog.collector;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RealtimeLogInitializer {
    public static Context appContext;
    public static AtomicBoolean initialized;

    static {
        initialized = new AtomicBoolean();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        if (!isInitialized()) {
            // appContext.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // activity 前后台监听.
            Application application = null;
            if (context instanceof Application) {
                application = (Application) context;
            } else {
                if (context.getApplicationContext() instanceof Application) {
                    application = (Application) context.getApplicationContext();
                }
            }
            // When no Application can be found, lifecycle tracking is skipped but the initializer
            // is still marked done.
            if (application != null) {
                application.registerActivityLifecycleCallbacks(AppForegroundWatcher.getInstance());
            }
            initialized.set(true);
        }
    }

    public static boolean isInitialized() {
        return initialized.get();
    }
}
