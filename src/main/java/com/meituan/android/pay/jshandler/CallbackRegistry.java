/*
 * Keeps at most one FingerprintCallback per Activity, so fingerprint code that holds only an
 * Activity can find where to send results. The WeakHashMap keys are weak, so an entry disappears
 * once its Activity is otherwise unreachable.
 */
package com.meituan.android.pay.jshandler;

import android.app.Activity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.WeakHashMap;

public class CallbackRegistry
{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Map to store reference of listeners
     */
    public static final Map<Activity, FingerprintCallback> callbacks;

    static {
        PaladinFacade.recordId(-5500869794020042291L);
        callbacks = new WeakHashMap<>();
    }

    public static FingerprintCallback getCallback(Activity activity)
    {
        Object[] os = {activity};
        ChangeQuickRedirect changeQuickRedirect = CallbackRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 16360827)) {
            return (FingerprintCallback) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 16360827);
        }

        // 这里可能返回null
        return callbacks.get(activity);
    }

    public static void putCallback(Activity activity, FingerprintCallback callback)
    {
        Object[] os = {activity, callback};
        ChangeQuickRedirect changeQuickRedirect = CallbackRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8493691)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8493691);
            return;
        }
        // A null activity is ignored, while a null callback is stored and later reads back as
        // null.
        if (activity != null)
            callbacks.put(activity, callback);
    }
}
