/*
 * Adds up the map caches: both the default and the internal-cache directory of each channel in
 * MAP_CHANNELS, plus a "mapsdk" folder directly under the app cache directory. Without a runtime
 * context the answer is 0.
 */
package com.meituan.android.cipstorage;

import java.io.File;

/** Bytes the map SDK's tile caches take (its storage channels). */
public class MapCacheSizer {
    public static final String[] MAP_CHANNELS = {"mapsdk", "mtmap"};

    public static long getSize() {
        if (CIPSRuntime.context == null) {
            return 0;
        }
        long total = 0;
        for (String channel : MAP_CHANNELS) {
            total += CIPStorageCenter.sizeOf(CIPStorageCenter.channelDir(CIPSRuntime.context, channel, CIPStorageConfig.DEFAULT));
            total += CIPStorageCenter.sizeOf(CIPStorageCenter.channelDir(CIPSRuntime.context, channel, CIPStorageConfig.INTERNAL_CACHE));
        }
        File legacy = new File(CIPSRuntime.context.getCacheDir(), "mapsdk");
        return total + CIPStorageCenter.sizeOf(legacy);
    }
}
