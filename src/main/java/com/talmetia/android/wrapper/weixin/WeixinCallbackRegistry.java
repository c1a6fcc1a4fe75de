/*
 * Keeps a process-wide concurrent map of Weixin response callbacks keyed by string and fans each
 * response out to all of them. Registering under an existing key replaces the earlier callback.
 * Empty keys and null callbacks are ignored. The map is public, so code outside this class can
 * also read or change it.
 */
package com.talmetia.android.wrapper.weixin;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class WeixinCallbackRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ConcurrentHashMap<String, WeixinCallback> listeners;

    static {
        PaladinFacade.recordId(-3537563691398985450L);
        listeners = new ConcurrentHashMap<>();
    }

    public static void dispatchResp(Activity activity, BaseResp baseResp) {
        Object[] objArr = {activity, baseResp};
        ChangeQuickRedirect changeQuickRedirect = WeixinCallbackRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3255364)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3255364);
            return;
        }
        ConcurrentHashMap<String, WeixinCallback> concurrentHashMap = listeners;
        // The loop is skipped when nothing is registered. Iteration over a ConcurrentHashMap
        // tolerates registrations made at the same time, and the order in which callbacks run is
        // unspecified.
        if (concurrentHashMap != null && concurrentHashMap.size() > 0) {
            for (WeixinCallback weixinCallback : concurrentHashMap.values()) {
                if (weixinCallback != null) {
                    // Each callback gets its own WeakReference to the activity, so a callback that
                    // keeps the reference does not by itself keep the activity alive.
                    weixinCallback.onResp(new WeakReference<>(activity), baseResp);
                }
            }
        }
    }

    public static void register(String key, WeixinCallback weixinCallback) {
        Object[] objArr = {key, weixinCallback};
        ChangeQuickRedirect changeQuickRedirect = WeixinCallbackRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1121822)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1121822);
        } else if (!TextUtils.isEmpty(key) && weixinCallback != null) {
            listeners.put(key, weixinCallback);
        }
    }
}
