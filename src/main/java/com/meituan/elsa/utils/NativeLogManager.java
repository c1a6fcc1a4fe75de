/*
 * Three static volatile settings, so a write on one thread is seen by others. initLog only sets
 * initialized, and the setters do not check it.
 */
package com.meituan.elsa.utils;

/** Log settings handed to the native effect engine when it is initialised. */
public class NativeLogManager {
    public static volatile boolean initialized;
    public static volatile boolean offline;
    public static volatile int logLevel;

    public static void initLog() {
        initialized = true;
    }

    public static void setIsOffline(boolean isOffline) {
        offline = isOffline;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
