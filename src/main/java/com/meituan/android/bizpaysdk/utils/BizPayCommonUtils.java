/*
 * Reads the host app's version code and looks up map values with a fallback. Each method first
 * asks PatchProxy whether it supports a replacement; if so, the dispatched result is returned and
 * the body is skipped. getVersionCodeString only wraps getAppVersionCode, so it yields "-1"
 * whenever the lookup fails.
 */
package com.meituan.android.bizpaysdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BizPayCommonUtils {
    /**
     * PatchProxy checks this at the top of every method; when it reports support, the dispatched
     * result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-29146160523675589L);
    }

    public static int getAppVersionCode(@NonNull final Context context) {
        final Object[] array = {context};
        final ChangeQuickRedirect changeQuickRedirect = BizPayCommonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, 5077453)) {
            return (Integer) PatchProxy.accessDispatch(array, null, changeQuickRedirect, 5077453);
        }
        try {
            final String packageName = context.getApplicationContext().getPackageName();
            // Flags 0 asks for no extra package details because only versionCode is read. Any
            // failure, including a missing package, is logged and mapped to -1 below.
            return context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        }
        catch (Throwable t) {
            BizPayLogger.log("MTBizPayCommonUtils getAppVersionCode() error, {0}", t);
            return -1;
        }
    }

    public static Object safeGet(final HashMap<String, Object> hashMap, final String s, final Object o) {
        final Object[] array = {hashMap, s, o};
        final ChangeQuickRedirect changeQuickRedirect = BizPayCommonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, 5435574)) {
            return PatchProxy.accessDispatch(array, null, changeQuickRedirect, 5435574);
        }
        try {
            // A key that is present with a null value returns null, not the fallback. Only a null
            // map, a missing key or a thrown exception returns o.
            if (hashMap != null && hashMap.containsKey(s)) {
                return hashMap.get(s);
            }
        }
        catch (Throwable t) {
            BizPayLogger.log("MTBizPayCommonUtils#safeGet, ex:{0}, key={1}, params={2}", t, s, hashMap);
        }
        return o;
    }

    public static String getVersionCodeString(@NonNull final Context context) {
        final Object[] array = {context};
        final ChangeQuickRedirect changeQuickRedirect = BizPayCommonUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, 3166396)) {
            return (String) PatchProxy.accessDispatch(array, null, changeQuickRedirect, 3166396);
        }
        return String.valueOf(getAppVersionCode(context));
    }
}
