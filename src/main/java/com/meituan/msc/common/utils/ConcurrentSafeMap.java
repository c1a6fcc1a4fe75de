/*
 * Wraps ConcurrentHashMap so that null keys and values become no-ops or removals instead of the
 * NullPointerException the base class throws.
 */
package com.meituan.msc.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A concurrent map that takes null keys and values without throwing (null value = removal). */
public class ConcurrentSafeMap<K, V> extends ConcurrentHashMap<K, V> {

    @Override
    public V get(Object key) {
        return key == null ? null : super.get(key);
    }

    @Override
    public V put(K key, V value) {
        if (key == null) {
            return null;
        }
        // A null value removes the key and returns the old value, so put(k, null) after put(k, v)
        // returns v and leaves no entry.
        if (value == null) {
            return super.remove(key);
        }
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        // Each entry goes through the overridden put, so null keys are skipped and null values
        // remove, instead of the base putAll rejecting them.
        for (Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V remove(Object key) {
        return key == null ? null : super.remove(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return key != null && super.containsKey(key);
    }
}
