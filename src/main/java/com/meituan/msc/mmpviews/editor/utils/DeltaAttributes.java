/*
 * Compares the attribute maps of delta ops, treating null and empty as equal.
 */
package com.meituan.msc.mmpviews.editor.utils;

import java.util.Map;

/** Rules on the attributes of delta ops. */
public class DeltaAttributes {
    /** Whether two ops carry the same attributes; no attributes and empty attributes are the same. */
    public static boolean sameAttributes(Map<String, Object> a, Map<String, Object> b) {
        // Example: null and an empty map match, but null and {bold: true} do not.
        if (a == null || a.isEmpty()) {
            return b == null || b.isEmpty();
        }
        return a.equals(b);
    }
}
