// Stand-in for Huawei HMS framework-common Logger (vendor SDK, not served): formats and writes to logcat.
package com.huawei.hms.framework.common;

import android.util.Log;

public class Logger {
    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        // The SDK writes placeholders as {%s}; keep the value inside the braces.
        try {
            return args == null || args.length == 0 ? format : String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
