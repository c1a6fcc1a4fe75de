/*
 * Static logging helpers for prefetch, each adding the prefix "GCPN - " to its message. Errors and
 * exceptions go to CodeLogger, and info messages go to both the current PrefetchService and Logan.
 * Logcat output and printed stack traces appear only while PrefetchManager's debugMode is on.
 */
package com.meituan.android.mrn.prefetch;

import android.util.Log;

import com.dianping.codelog.CodeLogger;
import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logError(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 13085584)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 13085584);
            return;
        }
        msg = "GCPN - " + msg;
        if (isDebug()) {
            Log.e("PrefetchLog", msg);
        }
        // CodeLogger receives the message whether or not debug mode is on.
        CodeLogger.error(PrefetchLog.class, "PrefetchLog", msg);
    }

    public static void logException(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 1429372)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 1429372);
            return;
        }
        // Only the throwable's message reaches CodeLogger, with "空" logged for a null throwable;
        // the full stack trace is printed only in debug mode.
        String msg = throwable != null ? throwable.getMessage() : "空";
        CodeLogger.error(PrefetchLog.class, "PrefetchLog", String.format("GCPN - throwable:%s ", msg));
        if (throwable != null) {
            if (isDebug()) {
                throwable.printStackTrace();
            }
        }
    }

    public static void logInfo(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 5543587)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 5543587);
            return;
        }
        String logMsg = "GCPN - " + msg;
        if (isDebug()) {
            Log.i("PrefetchLog", logMsg);
        }
        // The service receives the message without the "GCPN - " prefix, while logcat and Logan
        // receive the prefixed form.
        PrefetchServiceHolder.getInstance().log(msg);
        Logan.w(logMsg, 2);
    }

    public static boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 591531)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 591531);
        }
        // The flag is read from the PrefetchManager singleton on every call, so changing debugMode
        // takes effect on the next log line.
        return PrefetchManager.getInstance().debugMode;
    }
}
