/*
 * Thin access to Horn. getConfig returns the cached value for a key. registerListener forwards
 * each change to a ValueChangeListener and does nothing for a null key or listener.
 */
package com.sankuai.meituan.mtliveqos.common;

import com.meituan.android.common.horn.Horn;

/** Dynamic QoS/player config read from Horn: cached value per key and change listeners. */
public class QosConfigCenter {
    public static String getConfig(String key) {
        return Horn.accessCache(key);
    }

    public static void registerListener(String key, final ValueChangeListener listener) {
        if (key == null || listener == null) {
            return;
        }
        Horn.register(key, (enable, result) -> listener.onChanged(enable, result));
    }
}
