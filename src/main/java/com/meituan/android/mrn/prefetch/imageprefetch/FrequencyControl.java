/*
 * Remembers which image-prefetch keys have already been preloaded, so ImagePrefetcher can skip
 * repeating them. One shared instance, created the first time getInstance is called through the
 * holder class, backs both calls: recordPrefetch stores a key after a successful preload, and
 * isLimited reports whether that key is still stored. Because the store is an LRU cache of fixed
 * size, the least recently used keys drop out and can be preloaded again.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import android.support.v4.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FrequencyControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final FrequencyControl instance = new FrequencyControl();
    }

    public static FrequencyControl getInstance() {
        return InstanceHolder.instance;
    }

    public LruCache<String, Integer> cache;

    /**
     * Running counter saved as the value of each recorded key; only the key's presence is ever
     * checked, so the value is never read.
     */
    public int count;

    public FrequencyControl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2390196)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2390196);
            return;
        }
        // LruCache counts each entry as size 1 by default, so this holds at most 300 keys before
        // evicting the least recently used one.
        cache = new LruCache<>(300);
        count = 0;
    }

    public void recordPrefetch(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 5981716)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 5981716);
            return;
        }
        // The key must be non-null because LruCache rejects null keys; isLimited guards against
        // null, but this method does not.
        cache.put(key, ++count);
    }

    public boolean isLimited(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 10006824)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 10006824);
        }
        if (key == null) {
            return false;
        }
        return cache.get(key) != null;
    }
}
