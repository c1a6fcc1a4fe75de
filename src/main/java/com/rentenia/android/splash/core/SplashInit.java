/*
 * Static holder for the callback to run after the splash tasks and for the splash config, both set
 * by the host through initSplash. The fields are volatile, so values set on one thread are seen by
 * SplashManager on another. launchTasks is read under its own lock and handed out as a copy, so
 * callers can iterate without holding that lock.
 */
package com.rentenia.android.splash.core;

import android.app.Activity;
import android.app.Application;

import com.rentenia.android.splash.core.config.DefaultSplashConfig;
import com.rentenia.android.splash.core.config.SplashConfig;
import com.rentenia.android.splash.core.task.SplashTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Init task "splash.init": keeps the host's splash callback and config for SplashManager.
 */
public final class SplashInit {
    /** Called once the splash tasks are done, with the splash activity (null if it is gone). */
    public interface SplashCallback {
        void onSplashComplete(Activity activity);
    }

    private static volatile SplashCallback splashCallback;
    private static volatile SplashConfig splashConfig = new DefaultSplashConfig();
    private static final List<SplashTask> launchTasks = new ArrayList<>();

    private SplashInit() {
    }

    public static void initSplash(Application application, SplashCallback callback, SplashConfig config) {
        splashCallback = callback;
        // A null config keeps the current one, which starts as DefaultSplashConfig, so
        // getSplashConfig never returns null.
        if (config != null) {
            splashConfig = config;
        }
    }

    public static SplashCallback getSplashCallback() {
        return splashCallback;
    }

    public static SplashConfig getSplashConfig() {
        return splashConfig;
    }

    /** The splash tasks to run; a copy, empty when the host registered none. */
    public static List<SplashTask> getLaunchTasks() {
        synchronized (launchTasks) {
            return new ArrayList<>(launchTasks);
        }
    }
}
