/*
 * Receives KNB bridge calls from script code and moves each one onto the UI thread of the host
 * activity. callKnbBridge checks for an activity and wraps the call in a KnbInvokeRunnable. That
 * runnable calls dispatchKnbCall, which hands the call and this bridge's RecceContext to
 * KnbBridgeInvoker.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.BridgeCallback;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KnbBridgeApi extends BridgeBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8916312647166735005L);
    }

    @RecceInterface(paramsList = {}, resultList = {})
    public void callKnbBridge(String name, String args, boolean isContinuous, String callbackId, BridgeCallback callback) {
        // The boolean is boxed as a Byte so every argument fits in one Object array for
        // PatchProxy. When isSupport reports a redirect for this method, accessDispatch runs
        // instead and the body is skipped.
        Object[] patchArgs = {name, args, new Byte(isContinuous ? (byte) 1 : (byte) 0), callbackId, callback};
        ChangeQuickRedirect changeQuickRedirect = KnbBridgeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 1299700)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 1299700);
            return;
        }

        Log.d("Recce-Android", "RecceKnbApi2");

        Activity activity = getActivity();
        // With no activity there is no UI thread or host, so the call fails at once. A null
        // callback makes that failure silent.
        if (activity == null) {
            if (callback != null) {
                callback.onFail("activity is null");
            }
            return;
        }

        // runOnUiThread runs the task at once if the caller is already on the UI thread, and
        // otherwise posts it. Either way, KnbBridgeInvoker.invoke runs on the main thread.
        activity.runOnUiThread(KnbInvokeRunnable.create(this, activity, name, args, callbackId, callback, isContinuous));
    }

    public static void dispatchKnbCall(KnbBridgeApi self, Activity activity, String name, String args, String callbackId,
                                BridgeCallback callback, boolean isContinuous) {
        Object[] patchArgs = {self, activity, name, args, callbackId, callback, new Byte(isContinuous ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = KnbBridgeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 16557891)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 16557891);
            return;
        }
        // getRecceContext is read when the runnable executes, not when the call arrived.
        KnbBridgeInvoker.invoke(activity, self.getRecceContext(), name, args, callbackId, callback, isContinuous);
    }
}
