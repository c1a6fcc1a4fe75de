/*
 * Guards calls into the native engine: the four check overloads all funnel into check(long,
 * String), which passes only when InnerMTLocationManager reports the engine loaded and the given
 * pointer is non-zero, and logs an error otherwise.
 */
package com.sankuai.meituan.location.core.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;

public class NativeChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8386142560802971929L);
    }

    /**
     * Uses -1 as the pointer, which is non-zero, so only the engine-loaded state decides.
     */
    public static boolean check() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6305488)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 6305488)).booleanValue();
        }
        return check(-1L);
    }

    /**
     * Same -1 pointer as check(), with the given name included in the failure log.
     */
    public static boolean check(String methodName) {
        Object[] args = {methodName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14150252)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 14150252)).booleanValue();
        }
        return check(-1L, methodName);
    }

    public static boolean check(long nativePtr) {
        Object[] args = {new Long(nativePtr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16030931)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 16030931)).booleanValue();
        }
        // Passes a null method name, which String.format prints as "null" in the failure log.
        return check(nativePtr, null);
    }

    public static boolean check(long nativePtr, String methodName) {
        Object[] args = {new Long(nativePtr), methodName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5532470)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 5532470)).booleanValue();
        }
        boolean loaded = false;
        // A zero pointer fails even when the engine is loaded; for example check(0L) logs the
        // error and returns false.
        if (InnerMTLocationManager.engineLoaded() && nativePtr != 0) {
            loaded = true;
        }
        if (!loaded) {
            LocateLog.log(6, String.format("calling `%s` method, but SO file were not loaded!", methodName), true);
        }
        return loaded;
    }
}
