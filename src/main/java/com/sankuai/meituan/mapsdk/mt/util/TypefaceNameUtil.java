/*
 * Makes typeface names by adding a shared atomic counter to a fixed prefix, so each call gives a
 * new name, first "mtmap_typeface_1".
 */
package com.sankuai.meituan.mapsdk.mt.util;

import java.util.concurrent.atomic.AtomicLong;

/** Unique names under which typefaces are registered with the engine. */
public final class TypefaceNameUtil {
    private static final AtomicLong COUNTER = new AtomicLong();

    private TypefaceNameUtil() {
    }

    public static String nextName() {
        return "mtmap_typeface_" + COUNTER.incrementAndGet();
    }

    /**
     * Alias of nextName, drawing from the same counter.
     */
    public static String generateName() {
        return nextName();
    }
}
