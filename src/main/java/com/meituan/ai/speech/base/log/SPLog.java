/*
 * Gates each Log call on the shared volatile level. A message is written only when the current
 * level's value is at least that of the call's own level, so a setLogLevel on any thread takes
 * effect for all callers.
 */
package com.meituan.ai.speech.base.log;

import android.util.Log;

/** Logcat output of the speech SDK, filtered by logLevel (default ERROR). */
public class SPLog {
    public static volatile SPLogLevel logLevel = SPLogLevel.ERROR;

    public static SPLogLevel getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(SPLogLevel level) {
        // Null turns logging off rather than failing.
        logLevel = level == null ? SPLogLevel.NONE : level;
    }

    public static void e(String tag, String message) {
        // With INFO (3), e and i write but d does not; a null message is logged as the text
        // "null".
        if (logLevel.getValue() >= SPLogLevel.ERROR.getValue()) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (logLevel.getValue() >= SPLogLevel.INFO.getValue()) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        if (logLevel.getValue() >= SPLogLevel.DEBUG.getValue()) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
