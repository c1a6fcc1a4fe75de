/*
 * Forwards to MapNativeUtil.isAvailable: passes only when non-zero and the engine is loaded.
 */
package com.sankuai.meituan.mapsdk.mt.util;

/** Whether a pointer to a native engine object can be used. */
public final class NativePtrChecker {
    private NativePtrChecker() {
    }

    public static boolean isValid(long ptr) {
        return MapNativeUtil.isAvailable(ptr);
    }
}
