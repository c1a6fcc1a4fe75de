/*
 * Keeps weakly held StateListener references and passes a boolean state change to every one still
 * alive. addListener creates the list on first use and wraps each listener in a WeakReference, so
 * registering does not keep a listener reachable. notifyStateChanged walks the list, calls each
 * live listener and drops entries whose referent has been collected. Each method first offers the
 * call to the installed patch. Nothing is synchronized, so callers must keep registration and
 * notification on one thread.
 */
package com.meituan.passport.module;

import android.support.annotation.RestrictTo;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class StateListenerRegistryImpl implements StateListenerRegistry {
    // Hot-patch hook; when set, calls are dispatched to the patch.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first addListener. Duplicates are kept, so a listener added twice is called
     * twice per notification.
     */
    public List<WeakReference<StateListener>> listeners;

    static {
        PaladinFacade.recordId(-1447603457495439781L);
    }

    @Override
    public void addListener(StateListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch claims this call by its method id, the patch runs instead and the body below
        // is skipped.
        if (PatchProxy.isSupport(args, this, redirect, 8290942)) {
            PatchProxy.accessDispatch(args, this, redirect, 8290942);
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void notifyStateChanged(boolean enable) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can sit in the
        // Object[] handed to the patch check.
        Object[] args = {new Byte(enable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4641851)) {
            PatchProxy.accessDispatch(args, this, redirect, 4641851);
            return;
        }
        // No listener was ever added, so there is nothing to notify.
        if (listeners == null) {
            return;
        }
        final Iterator<WeakReference<StateListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            StateListener listener = iterator.next().get();
            if (listener != null) {
                listener.onStateChanged(enable);
            } else {
                // Removing through the iterator rather than the list avoids
                // ConcurrentModificationException. A collected listener is pruned at the first
                // notification after its collection.
                iterator.remove();
            }
        }
    }

    /**
     * Static factory. The patch check gets null as its target because there is no instance yet.
     */
    public static StateListenerRegistryImpl create() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 787939)) {
            return (StateListenerRegistryImpl) PatchProxy.accessDispatch(args, null, redirect, 787939);
        }
        return new StateListenerRegistryImpl();
    }

}
