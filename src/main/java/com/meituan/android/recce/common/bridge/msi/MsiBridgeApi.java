/*
 * Entry point for MSI API calls from script code. callMsi finds or creates the MsiEventBridge for
 * the caller's RecceContext, adapts the Recce callback to an MSI ApiCallback, and returns the
 * synchronous result as bytes. Bridges are kept per context in instances, and
 * MsiLifecycleCallbacks clears them when the host activity is destroyed.
 */
package com.meituan.android.recce.common.bridge.msi;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.BridgeCallback;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.msi.api.ApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class MsiBridgeApi extends BridgeBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8464008582139193007L);
    }

    /**
     * Weak RecceContext keys let an entry vanish once its context is collected. The synchronized
     * wrapper guards each single get or put.
     */
    public static final Map<RecceContext, MsiEventBridge> instances = Collections.synchronizedMap(new WeakHashMap<RecceContext, MsiEventBridge>());

    /**
     * paramsList names the five leading parameters in order; the callback is not among them.
     */
    @RecceInterface(paramsList = {"name", "args", "is_continuous", "callbackId", "scope"})
    public byte[] callMsi(String apiName, String args, boolean isContinuous, String callbackId, String scope, final BridgeCallback callback) {
        Object[] patchArgs = {apiName, args, new Byte(isContinuous ? (byte) 1 : (byte) 0), callbackId, scope, callback};
        ChangeQuickRedirect changeQuickRedirect = MsiBridgeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 7518560)) {
            return (byte[]) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 7518560);
        }
        final RecceContext recceContext = getRecceContext();
        // With no context there is no bridge to use, so the call fails and returns an empty array
        // rather than null.
        if (recceContext == null) {
            if (callback != null) {
                callback.onFail("RecceContext is null");
            }
            return new byte[0];
        }
        MsiEventBridge msiEventBridge = instances.get(recceContext);
        // The first call for a context builds its bridge, and later calls reuse it.
        if (msiEventBridge == null) {
            msiEventBridge = new MsiEventBridge(recceContext);
            instances.put(recceContext, msiEventBridge);
        }

        // The adapter is built only when a callback exists; otherwise the bridge receives null.
        // Success and failure strings are passed on unchanged.
        String invokeResult = msiEventBridge.handleJsCall(apiName, args, isContinuous, callbackId, scope, callback != null ? new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFail(String s) {
                if (callback != null) {
                    callback.onFail(s);
                }
            }
        } : null);
        // A null result and an empty string both become an empty array. Otherwise getBytes uses
        // the platform default charset, which is UTF-8 on Android.
        if (invokeResult == null) {
            return new byte[0];
        } else {
            return invokeResult.getBytes();
        }
    }

}
