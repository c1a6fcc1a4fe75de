/*
 * Debug logging gated by one global switch. debugLog sends its message through nullSafe before
 * Log.d, so a null message is printed as the text "null" instead of being passed on.
 */
package com.meituan.android.mtplayer.video.utils;

import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LogUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2730259667798321006L);
    }

    /**
     * This is off by default, so debugLog does nothing until a caller sets it to true. It is a
     * plain static field with no synchronization.
     */
    public static boolean debugEnabled = false;

    public static void debugLog(String tag, String msg) {
        Object[] os = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect = LogUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 867150)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 867150);
            return;
        }
        if (debugEnabled) {
            Log.d(tag, nullSafe(msg));
        }
    }

    public static String nullSafe(String msg) {
        Object[] os = {msg};
        ChangeQuickRedirect changeQuickRedirect = LogUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 14655557)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 14655557);
        }
        // A null message becomes the literal four-letter string "null"; any other string is
        // returned unchanged.
        return msg == null ? "null" : msg;
    }
}
