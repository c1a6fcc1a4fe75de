/*
 * Static logger: init installs the context and the extra-info provider, and each public method
 * routes to write with a level and an optional tag. write builds one JSON object per line, adds
 * the provider's ids and extra JSON when one is set, and hands it to Logan.w with type 5 and two
 * tags. Error-level lines also go to logcat.
 */
package com.dianping.codelog;

import android.content.Context;
import android.util.Log;

import com.dianping.networklog.Logan;

import org.json.JSONObject;

/** Code log: error and message lines from code, with the class, tag and app ids, written to Logan (type 5). */
public final class CodeLogger {
    public static final int LOGAN_TYPE = 5;
    private static volatile Context context;
    private static volatile CodeLogExtraInfo extraInfo;

    private CodeLogger() {
    }

    public static void init(Context ctx, CodeLogExtraInfo info) {
        context = ctx;
        extraInfo = info;
    }

    public static void logMessage(Class<?> cls, String message) {
        // No tag is given, so the Logan tag falls back to the level, "info".
        write("info", cls, null, message);
    }

    public static void info(Class<?> cls, String tag, String message) {
        write("info", cls, tag, message);
    }

    public static void logStackTrace(Class<?> cls, String stackTrace) {
        // Stack traces are error level with a fixed "stacktrace" tag, so they reach logcat as
        // well.
        write("error", cls, "stacktrace", stackTrace);
    }

    public static void error(Class<?> cls, String tag, String message) {
        write("error", cls, tag, message);
    }

    public static void report(Class<?> cls, String tag, String message) {
        write("report", cls, tag, message);
    }

    static void write(String level, Class<?> cls, String tag, String message) {
        try {
            JSONObject o = new JSONObject();
            o.put("level", level);
            o.put("class", cls == null ? "" : cls.getName());
            o.put("tag", tag == null ? "" : tag);
            o.put("message", message == null ? "" : message);
            CodeLogExtraInfo info = extraInfo;
            // Before init, or with a null provider, lines carry only level, class, tag and
            // message.
            if (info != null) {
                o.put("unionId", info.getUnionId());
                o.put("appId", info.getAppId());
                JSONObject extra = info.getExtraJson();
                if (extra != null) {
                    o.put("extra", extra);
                }
            }
            // The second tag is the caller's tag or, when that is null, the level; e.g.
            // error(X.class, null, m) is tagged "codelog" and "error".
            Logan.w(o.toString(), LOGAN_TYPE, new String[]{"codelog", tag == null ? level : tag});
            if ("error".equals(level)) {
                // The logcat line uses the simple class name and prints a null tag as "null",
                // unlike the JSON, where it becomes "".
                Log.e("CodeLogger", (cls == null ? "" : cls.getSimpleName()) + " " + tag + ": " + message);
            }
        } catch (Exception ignored) {
            // A log line that cannot be built is dropped.
        }
    }
}
