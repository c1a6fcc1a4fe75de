package com.meituan.android.recce.common.bridge.msi;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * MSI ApiContext backed by a weak activity reference, so holding this context does not keep a
 * finished activity alive.
 */
public class MsiActivityContext implements ApiContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WeakReference<Activity> activityRef;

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
            activity.startActivityForResult(intent, reqCode);
        } else {
            callback.onFail(0, "current activity is null");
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
        return activityRef.get();
    }
}
