/*
 * Gives MSI APIs an ApiContext backed by one activity, held weakly. startActivityForResult stores
 * the caller's callback in a static table keyed by activity and request code. The host activity
 * must pass its results to the static onActivityResult, which looks up, removes and calls that
 * callback. The lifecycle state, activity and context all come from the same weak reference and
 * become null once the activity is gone.
 */
package com.meituan.android.recce.common.bridge.msi;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class MsiActivityContext implements ApiContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be cleared by the garbage collector, so every getter below can return null.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Result callbacks by host activity and request code, until the host hands the result to
     * onActivityResult.
     */
    public static final Map<Activity, SparseArray<ActivityResultCallback>> resultCallbacks = new WeakHashMap<>();

    static {
        PaladinFacade.recordId(-446041229447185243L);
    }

    public MsiActivityContext(Activity activity) {
        Object[] patchArgs = {activity};
        ChangeQuickRedirect changeQuickRedirect = MsiActivityContext.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 9042410)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 9042410);
            return;
        }
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public Lifecycle.State getLifecycleState() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MsiActivityContext.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 40459)) {
            return (Lifecycle.State) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 40459);
        }
        Activity activity = activityRef.get();
        // Only activities that implement LifecycleOwner report a state. For any other activity, or
        // once it is collected, the result is null.
        if (activity instanceof LifecycleOwner) {
            return ((LifecycleOwner) activity).getLifecycle().getCurrentState();
        }
        return null;
    }


    @Override
    public void startActivityForResult(final int reqCode, final Intent intent, final ActivityResultCallback callback) {
        Object[] patchArgs = {new Integer(reqCode), intent, callback};
        ChangeQuickRedirect changeQuickRedirect = MsiActivityContext.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 4655667)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 4655667);
            return;
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            // Every read and write of resultCallbacks happens under this lock, because WeakHashMap
            // is not thread-safe.
            synchronized (resultCallbacks) {
                SparseArray<ActivityResultCallback> callbacks = resultCallbacks.get(activity);
                if (callbacks == null) {
                    callbacks = new SparseArray<>();
                    resultCallbacks.put(activity, callbacks);
                }
                // A second request with the same code from the same activity replaces the earlier
                // callback. Only the latest callback then receives the result.
                callbacks.put(reqCode, callback);
            }
            // The callback is stored before the activity starts, so its entry exists before any
            // result can come back.
            activity.startActivityForResult(intent, reqCode);
        } else {
            // Nothing was stored or started on this path. The failure code is 0, and the callback
            // must be non-null here.
            callback.onFail(0, "current activity is null");
        }
    }

    /**
     * Called by the host activity with each result it receives; the callback that started the
     * activity with that request code gets the result code and data, once.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = null;
        synchronized (resultCallbacks) {
            SparseArray<ActivityResultCallback> callbacks = resultCallbacks.get(activity);
            if (callbacks != null) {
                callback = callbacks.get(requestCode);
                // Removing the entry means each result reaches its callback once. Example: request
                // 7 is stored, and the result for 7 calls that callback and clears it; a second
                // result for 7 finds nothing and is dropped.
                callbacks.remove(requestCode);
            }
        }
        // The callback runs after the lock is released, so resultCallbacks is not held while its
        // code runs.
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public Activity getActivity() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MsiActivityContext.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 7619214)) {
            return (Activity) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 7619214);
        }
        return activityRef.get();
    }

    @Override
    public Context getContext() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MsiActivityContext.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 12295313)) {
            return (Context) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 12295313);
        }
        // The activity itself serves as the Context, so this is null once the activity is
        // collected.
        return activityRef.get();
    }
}
