/*
 * Reads memory figures from the first ResourceWatermark service found through the service loader.
 * getWatermark loads the service once behind double-checked locking on the volatile field.
 * getWatermarkLong pulls one numeric key from the first object of the service's "info" array. The
 * last two methods wrap it to expose libc and used Java memory byte counts.
 */
package com.meituan.msc.common.utils;

import com.meituan.metrics.ResourceWatermark;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemoryWatermarkUtils {

    /**
     * Stays null until a service is found; because a failed lookup is not remembered, each call
     * retries the lookup until one succeeds.
     */
    public static volatile ResourceWatermark watermark;

    public static ResourceWatermark getWatermark() {
        // The outer check skips locking once the field is set; the inner check keeps two threads
        // that both saw null from loading the services twice.
        if (watermark == null) {
            synchronized (MemoryWatermarkUtils.class) {
                if (watermark == null) {
                    List<ResourceWatermark> serviceInstances = com.sankuai.meituan.serviceloader.ServiceLoaderManager
                            .loadServices(ResourceWatermark.class,
                                    "resource_watermark");
                    if (!com.sankuai.common.utils.CollectionUtils.isEmpty(serviceInstances)) {
                        watermark = serviceInstances.get(0);
                    }
                }
            }
        }
        return watermark;
    }

    /**
     * Returns 0 whenever the config gate is off, data is absent, or the shape differs; only the
     * first object in the "info" array is read. getWatermark() can return null, and that result
     * also yields 0.
     */
    public static long getWatermarkLong(String key) {
        if (!MSCHornRollbackConfig.isMemoryWatermarkEnabled()) {
            return 0;
        }
        ResourceWatermark resourceWatermark = getWatermark();
        if (resourceWatermark == null) {
            return 0;
        }
        JSONObject infos = resourceWatermark.watermark();
        if (infos == null || !infos.has("info")) {
            return 0;
        }
        Object info = infos.opt("info");
        if (!(info instanceof JSONArray)) {
            // info must be a JSONArray
            return 0;
        }
        JSONArray infoArray = (JSONArray) info;
        if (infoArray.length() == 0) {
            return 0;
        }
        JSONObject infoObject = infoArray.optJSONObject(0);
        if (infoObject == null) {
            return 0;
        }
        // A missing key gives 0, as does a value that cannot be read as a number.
        return infoObject.optLong(key, 0);
    }

    public static long getLibcMemoryBytes() {
        return getWatermarkLong("appLibcMemByte");
    }

    public static long getUsedJavaMemoryBytes() {
        return getWatermarkLong("appUsedJavaMemByte");
    }
}
