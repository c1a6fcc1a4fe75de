/*
 * Decides whether a native pointer may be used: any non-zero value is valid, and availability also
 * needs MTMapInitializer to report the libraries loaded.
 */
package com.sankuai.meituan.mapsdk.mt.util;

import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;

/** Checks on pointers to native engine objects. */
public final class MapNativeUtil {
    private MapNativeUtil() {
    }

    /** A pointer is valid when it is not 0. */
    public static boolean isValidPointer(long ptr) {
        return ptr != 0L;
    }

    /**
     * Same result as isValidPointer.
     */
    public static boolean isValidPtr(long ptr) {
        return isValidPointer(ptr);
    }

    /** A valid pointer while the engine libraries are loaded. */
    public static boolean isAvailable(long ptr) {
        return isValidPointer(ptr) && MTMapInitializer.isLoaded();
    }
}
