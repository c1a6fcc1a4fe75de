/*
 * Static pass-through that hands a debug message to ArbiterHook.log; it cannot be instantiated.
 */
package com.sankuai.meituan.arbiter.hook;

/**
 * Debug log of the arbiter hook; prints only when ArbiterHook debug is on.
 */
public final class DebugLogUtil {
    private DebugLogUtil() {
    }

    public static void d(String message) {
        ArbiterHook.log(message);
    }
}
