/*
 * Registers the prefetch listeners with MRN's listener registry. getListeners builds a new list
 * holding one PrefetchBundleListener and one PrefetchEventListener on every call, so instances are
 * not shared between calls. getListenerMap returns null, so no keyed listeners are supplied. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.meituan.android.mrn.prefetch.interceptors;

import android.support.annotation.Keep;

import com.meituan.android.mrn.event.IMRNListenerRegister;
import com.meituan.android.mrn.prefetch.PrefetchEventListener;
import com.meituan.android.mrn.utils.event.EventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@Keep
public class PrefetchBundleListeners implements IMRNListenerRegister {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Map<String, Object> getListenerMap() {
        return null;
    }

    @Override
    public Collection<EventListener> getListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11683174)) {
            return (Collection<EventListener>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11683174);
        }
        List<EventListener> listeners = new ArrayList<>();
        listeners.add(new PrefetchBundleListener());
        listeners.add(new PrefetchEventListener());
        return listeners;
    }
}
