/*
 * Holds one process-wide foreground flag, set and cleared by onForeground and onBackground, each
 * of which also logs the change.
 */
package com.meituan.android.mrn.utils;

import com.facebook.common.logging.FLog;

/**
 * Whether the app is in the foreground, as the activity lifecycle callbacks report it.
 */
public class AppForegroundMonitor {

    private static final AppForegroundMonitor INSTANCE = new AppForegroundMonitor();

    /**
     * Volatile, so a change is seen by other threads without locking.
     */
    public volatile boolean foreground;

    public static AppForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        foreground = true;
        FLog.i("AppForegroundMonitor", "app entered foreground");
    }

    public void onBackground() {
        foreground = false;
        FLog.i("AppForegroundMonitor", "app entered background");
    }
}
