/*
 * Key-value PropertyStore backed by a ConcurrentHashMap that notifies every registered
 * ChangeListener after each put. Storing null removes the key, so get() cannot tell a null value
 * from a missing key and returns the default for both. Registration and notification both
 * synchronize on the listener set. Listeners run on the thread that called put().
 */
package com.meituan.android.talmetia;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObservableStore implements PropertyStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ConcurrentHashMap rejects null values, which is why put() turns a null value into a
     * remove(); a null key makes put() and get() throw NullPointerException from the map.
     */
    public ConcurrentHashMap<String, Object> values;
    /**
     * Being a HashSet, it drops duplicate listeners, so a listener added twice is still called
     * once per change.
     */
    public Set<ChangeListener> listeners;

    static {
        PaladinFacade.recordId(-8693854264656186166L);
    }

    public ObservableStore() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 5670567)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 5670567);
            return;
        }
        values = new ConcurrentHashMap<String, Object>();
        listeners = new HashSet<ChangeListener>();
    }

    @Override
    public void put(String key, Object value) {
        Object[] patchArgs = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 14317636)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 14317636);
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        // Listeners are notified even when the value is unchanged or the removed key was already
        // absent.
        notifyListeners(key);
    }

    @Override
    public void addListener(ChangeListener listener) {
        Object[] patchArgs = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 13495877)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 13495877);
            return;
        }
        if (listener == null) return;
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key, T def) {
        Object[] patchArgs = {key, def};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 4613700)) {
            return (T) PatchProxy.accessDispatch(patchArgs, this, redirect, 4613700);
        }
        Object o = values.get(key);
        // The cast is unchecked. If the stored value is an Integer and the caller does String s =
        // get(key, "x"), the ClassCastException surfaces at the caller's assignment, not here.
        return o != null ? (T) o : def;
    }

    public final void notifyListeners(String key) {
        Object[] patchArgs = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 16119710)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 16119710);
            return;
        }
        // Listeners are called while the lock is held, so a slow onChanged delays addListener and
        // other notifications. onChanged must not add listeners to this store, because that would
        // change the set during iteration.
        synchronized (listeners) {
            Iterator<ChangeListener> i = listeners.iterator();
            while (i.hasNext()) {
                ChangeListener listener = i.next();
                if (listener != null) {
                    listener.onChanged(this, key);
                }
            }
        }
    }
}
