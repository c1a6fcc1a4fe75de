package com.android.scancenter.scan.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The most recently seen devices (at most the given number), newest kept, each once. */
public class RecentDeviceCache<T> {
    private final LinkedHashMap<T, T> items;
    private T dropped;

    public RecentDeviceCache(final int capacity) {
        items = new LinkedHashMap<T, T>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<T, T> eldest) {
                dropped = size() > capacity ? eldest.getKey() : null;
                return size() > capacity;
            }
        };
    }

    public synchronized boolean contains(T item) {
        return items.containsKey(item);
    }

    /** Adds the item as the newest; returns the eldest item dropped to make room, or null. */
    public synchronized T put(T item) {
        items.remove(item);
        items.put(item, item);
        return dropped;
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(items.values());
    }
}
