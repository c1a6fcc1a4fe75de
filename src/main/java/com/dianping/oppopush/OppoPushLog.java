/*
 * Sends OPPO channel messages to PushLogger under one tag, and sends exceptions to its error log
 * as "where: exception".
 */
package com.dianping.oppopush;

import com.dianping.base.push.pushservice.PushLogger;

/** Log of the OPPO channel, written to the push SDK's log. */
public final class OppoPushLog {
    private static final String TAG = "OppoPush";

    private OppoPushLog() {
    }

    public static void log(String message) {
        PushLogger.log(TAG, message);
    }

    public static void logException(String where, Exception e) {
        // The exception's toString is logged, not its stack trace.
        PushLogger.error(TAG, where + ": " + e);
    }
}
