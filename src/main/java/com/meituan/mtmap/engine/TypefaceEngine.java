/*
 * Keeps a process-wide name-to-typeface registry. add stores an entry, get returns it, and remove
 * drops it; all three work on one shared concurrent map.
 */
package com.meituan.mtmap.engine;

import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Typefaces of marker name labels, registered by name for the engine's text rendering. */
public final class TypefaceEngine {
    /**
     * Shared by all threads. The map refuses nulls, which is why each method checks its arguments
     * first.
     */
    private static final Map<String, Typeface> TYPEFACES = new ConcurrentHashMap<>();

    private TypefaceEngine() {
    }

    public static void add(String name, Typeface typeface) {
        // Null arguments are skipped without error, and adding an existing name overwrites its
        // typeface.
        if (name != null && typeface != null) {
            TYPEFACES.put(name, typeface);
        }
    }

    public static void remove(String name) {
        if (name != null) {
            TYPEFACES.remove(name);
        }
    }

    public static Typeface get(String name) {
        // Returns null for a null name instead of passing it to the map, where a null key would
        // throw.
        return name == null ? null : TYPEFACES.get(name);
    }
}
