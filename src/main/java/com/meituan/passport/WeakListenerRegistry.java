/*
 * Holds ReadyCallback objects by string key through weak references, and reports whether the one
 * under userKey is ready.
 */
package com.meituan.passport;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakListenerRegistry {

    public Map<String, WeakReference<ReadyCallback>> listeners;
    public String userKey;

    public interface ReadyCallback {
        boolean isReady();
    }

    public WeakListenerRegistry() {
        listeners = new HashMap<>();
    }

    /**
     * Returns false when userKey is empty, nothing is stored under it, or its callback has already
     * been garbage-collected.
     */
    public boolean isActiveListenerReady() {
        if (TextUtils.isEmpty(userKey) || !listeners.containsKey(userKey)) {
            return false;
        }
        WeakReference<ReadyCallback> reference = listeners.get(userKey);
        if (reference == null) {
            return false;
        }
        ReadyCallback callback = reference.get();
        if (callback == null) {
            return false;
        }
        return callback.isReady();
    }
}
