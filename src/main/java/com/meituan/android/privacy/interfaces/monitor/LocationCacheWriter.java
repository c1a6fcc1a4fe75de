/*
 * One-method hook that stores a latitude and longitude pair into a location cache.
 */
package com.meituan.android.privacy.interfaces.monitor;

/** Writes a location into the cache shared between processes. */
public interface LocationCacheWriter {
    void write(double latitude, double longitude);
}
