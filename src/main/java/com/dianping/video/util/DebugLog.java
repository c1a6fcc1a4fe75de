/*
 * Gates Android debug logging behind a static switch that starts false when the class loads.
 * logDebug writes to Log.d only after outside code sets enabled to true.
 */
package com.dianping.video.util;

import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean enabled;

    static {
        PaladinFacade.recordId(-5680251771937957324L);
        enabled = false;
    }

    public static void logDebug(String tag, String message) {
        Object[] args = new Object[]{tag, message};
        ChangeQuickRedirect changeQuickRedirect = DebugLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2787209)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2787209);
        } else if (enabled) {
            Log.d(tag, message);
        }
    }
}
