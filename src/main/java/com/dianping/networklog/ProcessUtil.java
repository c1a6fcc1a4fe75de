/*
 * Finds the current process's name by matching its pid among the running app processes, caches it
 * once found, and uses it to tell whether this is the main process.
 */
package com.dianping.networklog;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Which process Logan runs in. */
public final class ProcessUtil {
    private static volatile String processName;

    private ProcessUtil() {
    }

    public static String getProcessName(Context context) {
        // Once found, the name is cached for the life of the process; a null result is not cached,
        // so the next call looks again.
        if (processName != null) {
            return processName;
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                int pid = Process.myPid();
                // The process whose pid equals ours gives the name.
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        return processName;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // An unknown name or a null context counts as the main process; otherwise the name must
        // equal the package name.
        return name == null || context == null || name.equals(context.getPackageName());
    }
}
