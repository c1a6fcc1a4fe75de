/*
 * Keeps a process-wide map from name to typeface. put registers a typeface, get looks it up, and
 * release drops it when the overlay no longer uses it.
 */
package com.meituan.mtmap.engine;

import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Typefaces of text overlays, kept by name while an overlay uses them. */
public final class TypefaceCache {
    /**
     * A ConcurrentHashMap rejects null keys and values, so every method checks for null first;
     * callers on any thread share this one map.
     */
    private static final Map<String, Typeface> CACHE = new ConcurrentHashMap<>();

    private TypefaceCache() {
    }

    public static void put(String name, Typeface typeface) {
        // A null name or typeface is ignored without error, and a repeated name replaces the
        // earlier typeface.
        if (name != null && typeface != null) {
            CACHE.put(name, typeface);
        }
    }

    public static void release(String name) {
        if (name != null) {
            CACHE.remove(name);
        }
    }

    public static Typeface get(String name) {
        // A null name gives null here instead of reaching the map, where a null key would throw.
        return name == null ? null : CACHE.get(name);
    }
}
