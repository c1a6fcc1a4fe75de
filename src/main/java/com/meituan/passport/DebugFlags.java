/*
 * The flag is read again from the application's info on every call, so it stays false until the
 * app context holder has a context.
 */
package com.meituan.passport;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.singleton.AppContextHolder;

/**
 * Debug state of the passport module: on when the host app is a debuggable build.
 */
public class DebugFlags {

    public static boolean isDebug() {
        Context context = AppContextHolder.getContext();
        // A bitwise test of the debuggable bit in ApplicationInfo.flags; a missing context counts
        // as not debug.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugEnabled() {
        // Gives the same answer as isDebug.
        return isDebug();
    }
}
