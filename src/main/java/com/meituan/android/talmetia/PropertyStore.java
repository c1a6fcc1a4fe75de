/*
 * A key-value store for one named service, with change listeners.
 */
package com.meituan.android.talmetia;

public interface PropertyStore {
    <T> T get(String key, T defVal);
    void put(String key, Object value);
    void addListener(ChangeListener l);
}
