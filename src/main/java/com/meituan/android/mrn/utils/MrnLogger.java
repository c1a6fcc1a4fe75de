/*
 * Writes MRN log lines to Logan with log type 33. When debugEnabled is set, logError and logInfo
 * also mirror the line to Logcat under the tag MRNLogan. Both of those methods build their text
 * with joinArgs and swallow any Throwable thrown while logging. logReport leaves formatting to
 * LogUtils.format.
 */
package com.meituan.android.mrn.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.mrn.util.LogUtils;

public final class MrnLogger {

    public static boolean debugEnabled = false;

    @Deprecated
    public static void logError(String tag, Throwable throwable, Object... args){
        // The catch-all keeps a logging failure, such as a throwing toString in the arguments,
        // from reaching the caller.
        try {
            String content = joinArgs(args);
            // The stack trace is appended after a CRLF, so the tag and message stay on the first
            // line of the entry.
            Logan.w(tag + " : " + content +"\r\n" + Log.getStackTraceString(throwable), 33);
            if (debugEnabled) {
                Log.e("MRNLogan", tag + " : " + content, throwable);
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    @Deprecated
    public static void logInfo(String tag, Object... args){
        try {
            String content = joinArgs(args);
            Logan.w(tag + " : " + content, 33);
            if (debugEnabled) {
                Log.i("MRNLogan", tag + " : " + content);
            }
        } catch (Throwable t){
            // ignore
        }

    }

    public static String joinArgs(Object... contents){
        // A null array yields "null" and an empty array yields "". Otherwise elements are joined
        // with single spaces and null elements print as "null". For example, ("a", null, 3) gives
        // "a null 3".
        if (contents == null) {
            return "null";
        }
        int size = contents.length;
        if (size == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(contents[0]);
        for (int i = 1; i < size; i++) {
            sb.append(" ").append(contents[i]);
        }
        return sb.toString();
    }

    public static void logReport(int logType, @Nullable String content, @Nullable String message, @Nullable Throwable throwable) {
        Logan.w(LogUtils.format(content, message, throwable), 33);
    }
}
