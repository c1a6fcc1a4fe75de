/*
 * Keeps at most capacity items in a LinkedHashMap ordered by last use and drops the least recently
 * used on overflow; every method locks the instance.
 */
package com.android.scancenter.scan.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The most recently seen devices (at most the given number), newest kept, each once. */
public class RecentDeviceCache<T> {
    private final LinkedHashMap<T, T> items;

    public RecentDeviceCache(final int capacity) {
        // Access order moves an entry to the end whenever it is put or read; after each put the
        // head is evicted once size exceeds capacity, so with capacity 2, putting A, B, C leaves
        // B, C, and a capacity of 0 keeps nothing.
        items = new LinkedHashMap<T, T>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<T, T> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized boolean contains(T item) {
        // containsKey is not an access, so checking does not change the order.
        return items.containsKey(item);
    }

    public synchronized void put(T item) {
        // put on an existing key would keep the old key object, so removing first makes the newer
        // equal item (say, a fresher sighting) the one stored.
        items.remove(item);
        items.put(item, item);
    }

    public synchronized List<T> getAll() {
        // Returns a copy, least recently used first.
        return new ArrayList<>(items.values());
    }
}
