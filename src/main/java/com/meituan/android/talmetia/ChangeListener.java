package com.meituan.android.talmetia;

/**
 * Callback fired by a PropertyStore after a key has been put or removed.
 */
public interface ChangeListener {
    /**
     * notify the listener on change.
     * @param store store
     * @param key key.
     */
    void onChanged(PropertyStore store, String key);
}
