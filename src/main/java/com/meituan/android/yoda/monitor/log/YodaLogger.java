/*
 * Logs to logcat under the tag Yoda-<tag>, and for uploaded lines also to Logan with type
 * LOGAN_TYPE and the label yoda.
 */
package com.meituan.android.yoda.monitor.log;

import android.util.Log;

import com.dianping.networklog.Logan;

/** The verification SDK's log: every line goes to logcat, lines marked for upload also to Logan. */
public class YodaLogger {
    public static final int LOGAN_TYPE = 3;

    public static void log(String tag, String message, boolean upload) {
        // String.valueOf turns a null message into the text null instead of failing.
        Log.i("Yoda-" + tag, String.valueOf(message));
        if (upload) {
            Logan.w("[" + tag + "] " + message, LOGAN_TYPE, new String[]{"yoda"});
        }
    }
}
