/*
 * Assertions that fail only in debug mode. In debug mode, requireNonNull throws
 * IllegalArgumentException for a null target. In every other case it only logs the message, and
 * failIfDebug reuses that path to fail unconditionally in debug builds.
 */
package com.sankuai.waimai.mach.manager_new.common;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MachAssert {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1336578115664815275L);
    }

    public static void requireNonNull(Object target, String message) {
        Object[] os = {target, message};
        ChangeQuickRedirect changeQuickRedirect = MachAssert.changeQuickRedirect;
        // When PatchProxy reports support for this method, it runs the dispatched version and the
        // body below is skipped.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 7105971)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 7105971);
            return;
        }
        // Debug mode is read from MachEnvironment on every call, so the same call can throw in a
        // debug build and only log in a release build.
        if (isDebugMode() && target == null) {
            throw new IllegalArgumentException(message);
        }
        // Reached whenever nothing is thrown, including for a non-null target, so the message is
        // logged in each such case.
        MachLog.logInfo(message);
    }

    public static boolean isDebugMode() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MachAssert.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 13761374)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 13761374);
        }
        return com.sankuai.waimai.mach.common.MachEnvironment.getInstance().isDebug();
    }

    public static void failIfDebug(String message) {
        Object[] os = {message};
        ChangeQuickRedirect changeQuickRedirect = MachAssert.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 11155371)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 11155371);
            return;
        }
        // With a null target, requireNonNull throws in debug mode and only logs the message in
        // release mode.
        requireNonNull(null, message);
    }
}
