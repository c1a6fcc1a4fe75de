/*
 * Contract for region settings: looks up a string value by key.
 */
package com.meituan.android.regioninfo.serviceinterface;

/** Region settings (e.g. "Raptor.webUrl") by key, as the registered provider knows them. */
public interface RegionInfoService {
    String getString(String key);
}
