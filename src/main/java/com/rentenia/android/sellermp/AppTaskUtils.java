/*
 * Reads the debug flag back from the "build" property store and offers two ways to end the running
 * process. One clears the app's tasks and the other relaunches first. Both kill the process as
 * their last step, so no code after a call to them runs.
 */
package com.rentenia.android.sellermp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.singleton.AppContextHolder;
import com.meituan.android.talmetia.TalmeTiaProxy;

import java.util.List;

/**
 * App-wide helpers: build flavour checks, restart and exit.
 */
public final class AppTaskUtils {
    private AppTaskUtils() {
    }

    public static boolean isDebug() {
        // Reads the value that MainApplication.fillPropertyStores writes from AppInfo.DEBUG; FALSE
        // is the default passed for when the key is unset.
        return TalmeTiaProxy.INSTANCE.getService("build").get("debug", Boolean.FALSE).booleanValue();
    }

    /** Beta push and environment switching are offered in debug builds only. */
    public static boolean isBetaAvailable() {
        return isDebug();
    }

    /** Closes every task of the app and ends the process. */
    public static void exitApp() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.AppTask> tasks = am.getAppTasks();
                if (tasks != null) {
                    // finishAndRemoveTask finishes the task's activities and takes the task out of
                    // recents, so the app does not stay listed there after the kill.
                    for (ActivityManager.AppTask task : tasks) {
                        task.finishAndRemoveTask();
                    }
                }
            }
        }
        // Runs even when no context, service or task list was found, so the process always ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Starts the launcher activity in a fresh task, then ends this process. */
    public static void restartApp() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                // NEW_TASK is required to start an activity from a non-activity context;
                // CLEAR_TASK drops the old task's activities so the launcher activity starts
                // alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
        // The start request is already with the system when this process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
