/*
 * Decides whether the app counts as being in the background. It finds this package's entry in the
 * ActivityManager running-process list and combines that entry's importance with the keyguard
 * state. When system services or the process list are unavailable, it answers true.
 */
package com.meituan.android.bizpaysdk.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class AppStateUtils {

    /**
     * Returns true when the app process is neither foreground nor visible, or the keyguard is showing.
     * Returns false for a null context or when no process of this package is found.
     */
    public static boolean isAppOnForeground(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // With no ActivityManager the state can't be checked, so the method answers true, as
            // if the app were in the background.
            if (am == null) {
                return true;
            }
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
            // getRunningAppProcesses can throw; the error is printed and the list stays null,
            // which reaches the true branch below.
            try {
                runningProcesses = am.getRunningAppProcesses();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (km != null && runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningProcesses) {
                    // Only a process named exactly as the package matches, so a process whose name
                    // adds a suffix is skipped.
                    if (TextUtils.equals(runningAppProcessInfo.processName, context.getPackageName())) {
                        boolean isForeground = runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                        boolean locked = km.inKeyguardRestrictedInputMode();
                        // Example: importance VISIBLE with the keyguard showing gives !true ||
                        // true, which is true.
                        return !isForeground || locked;
                    }
                }
                return false;
            } else {
                // A missing KeyguardManager or a null process list also yields true.
                return true;
            }
        }
        return false;
    }

}
