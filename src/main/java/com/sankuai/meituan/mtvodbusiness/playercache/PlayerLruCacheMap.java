/*
 * A HashMap of soft player references that records key order in keyOrder and, on put, evicts and
 * releases the oldest key once the count reaches capacity. Removal has to go through removeEntry,
 * because the inherited remove is not overridden and would leave keyOrder out of step with the
 * map.
 */
package com.sankuai.meituan.mtvodbusiness.playercache;

import android.util.Log;

import com.sankuai.meituan.mtvodbusiness.CachedPlayer;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;

public class PlayerLruCacheMap extends HashMap<String, SoftReference<CachedPlayer>> {
    public LinkedList<String> keyOrder;
    public int capacity;

    public PlayerLruCacheMap(int initialCapacity) {
        super(initialCapacity);
        keyOrder = new LinkedList<>();
        capacity = initialCapacity;
    }


    public final void releaseValue(SoftReference<CachedPlayer> ref) {
        if (ref == null) {
            return;
        }
        CachedPlayer item = ref.get();
        if (item != null) {
            item.release();
        }
    }

    @Override
    public void clear() {
        keyOrder.clear();
        super.clear();
    }

    @Override
    public SoftReference<CachedPlayer> put(String key, SoftReference<CachedPlayer> value) {
        Log.i("PlayerLruCacheMap", "size:" + keyOrder.size() + ",msize:" + capacity + ",key:" + key);
        // Eviction runs before the key check. With capacity 2 and keys a and b stored, putting b
        // again still evicts a.
        if (keyOrder.size() >= capacity) {
            String firstKey = keyOrder.removeFirst();
            SoftReference<CachedPlayer> firstValue = get(firstKey);
            // The evicted player is not released if it is the very reference being stored.
            if (firstValue != value) {
                releaseValue(firstValue);
            }
            super.remove(firstKey);
        }

        // Re-putting an existing key keeps its old place in the order rather than moving it to the
        // end. The replaced player is released unless it is the same reference.
        if (!keyOrder.contains(key)) {
            keyOrder.add(key);
        } else {
            SoftReference<CachedPlayer> preValue = get(key);
            Log.i("PlayerLruCacheMap", "prevalue:" + preValue + "value" + value);
            if (preValue != value) {
                releaseValue(preValue);
            }
        }
        return super.put(key, value);
    }

    public SoftReference<CachedPlayer> removeEntry(String key) {
        keyOrder.remove(key);
        return super.remove(key);
    }
}
