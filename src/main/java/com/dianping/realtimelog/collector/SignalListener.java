/*
 * Turns the app moving to the background into a flush request. The constructor stores the callback
 * and registers this object with the AppForegroundWatcher singleton, and each onBackground call
 * then invokes Callback.onFlush. Moving to the foreground does nothing.
 */
package com.dianping.realtimelog.collector;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignalListener implements AppForegroundWatcher.ForegroundListener {
    static {
        PaladinFacade.recordId(8545295379959345061L);
    }

    public Callback callback;

    public SignalListener(Callback cb) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, 16181967)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, 16181967);
        } else {
            callback = cb;
            // Registration happens inside the constructor, so onBackground can fire as soon as the
            // object exists.
            AppForegroundWatcher.getInstance().addListener(this);
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5129552)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5129552);
        } else {
            // The field is read once into a local, so the null check and the call always see the
            // same object even if callback changes concurrently.
            Callback localCallback = callback;
            if (localCallback != null) {
                localCallback.onFlush();
            }
        }
    }

    public interface Callback {
        void onFlush();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
