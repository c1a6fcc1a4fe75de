/*
 * Writes error, info and warn lines through android.util.Log under one shared tag, but only while
 * debugEnabled is true. Null messages are dropped silently. All three methods follow the same
 * shape: an optional PatchProxy redirect, then the gated Log call.
 */
package com.meituan.mobike.ble.utils;

import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BleLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(648969907488851741L);
    }

    /**
     * False by default, so nothing is written until some caller sets it; it is read again on every
     * call.
     */
    public static boolean debugEnabled = false;
    /**
     * Mutable and shared by all three methods, so changing it retags every later line.
     */
    public static String tag = "Ble";

    public static void error(String message) {
        Object[] objArr = {message};
        // This local shadows the static field of the same name, which is why the static is reached
        // through the class name.
        ChangeQuickRedirect changeQuickRedirect = BleLog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14471499)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14471499);
        } else if (debugEnabled && message != null) {
            Log.e(tag, message);
        }
    }

    public static void info(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = BleLog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7449825)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7449825);
        } else if (debugEnabled && message != null) {
            Log.i(tag, message);
        }
    }

    public static void warn(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = BleLog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14246933)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14246933);
        } else if (debugEnabled && message != null) {
            Log.w(tag, message);
        }
    }
}
