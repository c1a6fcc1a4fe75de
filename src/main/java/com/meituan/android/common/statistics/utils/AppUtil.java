/*
 * Reports whether the app holds the Wi-Fi-state and network-state permissions, and builds a key
 * that identifies a page object. Each method first passes its arguments to the hot-patch
 * dispatcher. It runs its own body only when no patch claims the call. Nothing is cached, so every
 * call checks again.
 */
package com.meituan.android.common.statistics.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppUtil {
    // Robust hot-patch hook; when a patch is installed, calls are redirected through it.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasWifiStatePermission(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = AppUtil.changeQuickRedirect;
        // When PatchProxy.isSupport reports a patch for this call, the patched result is returned
        // and the permission check below never runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8340673)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8340673);
        }
        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, gives false.
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasNetworkStatePermission(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = AppUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10693771)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10693771);
        }
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    public static String generatePageInfoKey(Object page) {
        Object[] objArr = {page};
        ChangeQuickRedirect changeQuickRedirect = AppUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8628349)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8628349);
        }
        // The key format is defined entirely by LXAppUtils.generatePageInfoKey, so changing it
        // there changes every caller of this method.
        return LXAppUtils.generatePageInfoKey(page);
    }
}
