/*
 * Holds one process-wide flag: the code that loads the engine's native libraries sets it, and the
 * engine's users read it.
 */
package com.meituan.mtmap.engine;

/** State of the native map engine shared by its users: whether its libraries are loaded. */
public final class MapEngine {
    /**
     * volatile, so a flag set on a loader thread is seen by readers on other threads without any
     * locking.
     */
    private static volatile boolean loaded;

    private MapEngine() {
    }

    public static void setLoaded(boolean isLoaded) {
        loaded = isLoaded;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
