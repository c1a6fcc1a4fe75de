/*
 * Remembers the main process name set at start-up, and falls back to the package name while none
 * is set.
 */
package com.meituan.msi.util.ipc;

import com.meituan.msi.MsiEnvironment;

/** Name of the app's main process, the target of remote calls (set by IpcInitializer, else the package name). */
public class IpcLogger {
    /**
     * Volatile, so a name set on one thread is seen by readers on other threads.
     */
    private static volatile String mainProcess;

    public static void init(String mainProcessName) {
        mainProcess = mainProcessName;
    }

    public static String getTag() {
        // Returns null only when no name was set and no context is available.
        if (mainProcess == null && MsiEnvironment.getContext() != null) {
            return MsiEnvironment.getContext().getPackageName();
        }
        return mainProcess;
    }
}
