/*
 * Writes every message under one tag. The throwExceptionIfDebug methods turn a reported problem
 * into a crash in debuggable builds and into a warning otherwise.
 */
package com.meituan.passport.utils;

import android.util.Log;

import com.meituan.passport.DebugFlags;

/**
 * Passport debug logging; in a debug build a reported problem is thrown so it is seen at once.
 */
public class LogUtils2 {
    private static final String TAG = "passport";

    public static void d(Throwable e) {
        if (DebugFlags.isDebug()) {
            // Logs at debug level only in debuggable builds and stays silent otherwise.
            Log.d(TAG, "", e);
        }
    }

    public static void logException(Throwable e) {
        Log.w(TAG, "", e);
    }

    public static void throwExceptionIfDebug(String msg) {
        if (DebugFlags.isDebug()) {
            // Throws before reaching the log call, so in debug builds the warning is never
            // written.
            throw new RuntimeException(msg);
        }
        Log.w(TAG, msg);
    }

    public static void throwExceptionIfDebug(Throwable ex) {
        if (DebugFlags.isDebug()) {
            // Unchecked exceptions are rethrown as they are; checked ones are wrapped, because the
            // method declares no exceptions.
            throw ex instanceof RuntimeException ? (RuntimeException) ex : new RuntimeException(ex);
        }
        Log.w(TAG, "", ex);
    }
}
