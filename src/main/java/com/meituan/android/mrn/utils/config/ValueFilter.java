/*
 * Predicate on a node's value; ConfigEntry.resolve skips rejected values.
 */
package com.meituan.android.mrn.utils.config;

public interface ValueFilter {
    boolean accept(Object value);
}
