/*
 * Records an uncaught exception into the launch store's shared preferences, unless the stored
 * "launch_stat" is 2, then hands the exception to the default handler that was in place before.
 * install() makes this object the process-wide default handler and remembers the previous one, so
 * the original handler chain still runs after recording.
 */
package com.meituan.metrics;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * 全局异常捕获到了打标.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler() {
        previousHandler = null;
    }

    public void install() {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A repeat install after a non-null handler was captured does nothing, so the handler
        // never ends up forwarding to itself.
        if (previousHandler == null) {
            previousHandler = currentHandler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        try {
            DefenderStage storeState = LaunchDefender.getInstance().getEnv().getStore();
            SharedPreferences preferences = storeState.getPrefs();
            if (preferences.getInt("launch_stat", 0) != 2) {
                // commit() writes synchronously, so the crash record reaches disk before the
                // process is torn down by the chained handler.
                preferences.edit()
                        .putInt("exception_occur", 1)
                        .putString("exception_str", Log.getStackTraceString(e))
                        .putString("reason", "crash")
                        .commit();
                System.out.println("LD Crash:\t\t" + e.getMessage());
            }
        } catch (Throwable ignored) {
        }

        // Forwarding sits outside the try, so a failure while recording never stops the previous
        // handler from running.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }
}
