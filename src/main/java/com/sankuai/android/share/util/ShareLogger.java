/*
 * Writes each message to logcat at debug level and to Logan as a warning with a "[share] " prefix,
 * under one fixed tag.
 */
package com.sankuai.android.share.util;

import android.util.Log;

import com.dianping.networklog.Logan;

/** Log of the share SDK: Logan (type 3, tag "share") and logcat. */
public final class ShareLogger {
    private static final String TAG = "share";
    private static final String[] TAGS = {TAG};

    private ShareLogger() {
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into "null" instead of throwing.
        Log.d(TAG, String.valueOf(msg));
        Logan.w("[share] " + msg, 3, TAGS);
    }
}
