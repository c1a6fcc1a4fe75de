/*
 * Finds the region info service through the service loader, with no caching.
 */
package com.meituan.android.regioninfo.serviceinterface.utils;

import com.meituan.android.regioninfo.serviceinterface.RegionInfoService;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/** The region info service registered with the service loader, or null when none is. */
public final class RegionInfoServiceUtils {
    private RegionInfoServiceUtils() {
    }

    public static RegionInfoService getService() {
        List<RegionInfoService> services = ServiceLoader.load(RegionInfoService.class, null);
        // The first registered service wins. A null or empty result gives null, so every caller
        // must handle null.
        return services == null || services.isEmpty() ? null : services.get(0);
    }
}
