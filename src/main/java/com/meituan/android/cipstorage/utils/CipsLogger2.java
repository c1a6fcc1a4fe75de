/*
 * Behaves exactly like CipsLogger: parts are joined without separators, Throwables turn into stack
 * traces, and output happens only while CIPSRuntime.debug is set. log writes at info level and
 * debug at debug level, so log("T", "freed", 0) shows "freed0".
 */
package com.meituan.android.cipstorage.utils;

import android.util.Log;

import com.meituan.android.cipstorage.CIPSRuntime;

/** Log lines of the storage SDK: the parts are joined; written to logcat in debug mode. */
public class CipsLogger2 {
    private static final CipsLogger2 INSTANCE = new CipsLogger2();

    public static CipsLogger2 getInstance() {
        return INSTANCE;
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object p : parts) {
                sb.append(p instanceof Throwable ? Log.getStackTraceString((Throwable) p) : String.valueOf(p));
            }
        }
        return sb.toString();
    }

    public void log(String tag, Object... parts) {
        if (CIPSRuntime.debug) {
            Log.i(tag, join(parts));
        }
    }

    public void debug(String tag, Object... parts) {
        if (CIPSRuntime.debug) {
            Log.d(tag, join(parts));
        }
    }
}
