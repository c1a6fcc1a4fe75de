/*
 * String key-value lookup plus a check of whether a key holds a given value.
 */
package com.meituan.android.httpdns;

public interface KeyValueStore {
    String getValue(String key);
    boolean containsKeyValue(String key, String value);
}
