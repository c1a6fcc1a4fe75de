package com.meituan.snare;

/** Told of each crash the crash catcher sees, before the process goes down. */
public interface CrashListener {
    /**
     * @param message         the crash's stack text
     * @param isMainCrash     the crash happened on the main thread
     * @param isJavaException a Java exception (false: a native crash from the snare library)
     */
    void onCrash(String message, boolean isMainCrash, boolean isJavaException);
}
