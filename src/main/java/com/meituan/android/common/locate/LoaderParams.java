/*
 * A string key-value store that a loader reads its settings from; numbers are parsed by the
 * reader.
 */
package com.meituan.android.common.locate;

/** String parameters of one location loader ("cacheValidTime", "locationTimeout", "gpsMinTime", ...). */
public interface LoaderParams {
    void put(String key, String value);

    String get(String key);
}
