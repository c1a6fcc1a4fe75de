/*
 * Builds one load metric per map event, tags it with type, vendor, platform, key, status, size and
 * page, and hands it to MapReport.report, which adds the default tags and sends it off-thread.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.content.Context;

import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.HashMap;
import java.util.Map;

/** Reports map usage events (a map loaded or preloaded) as metrics. */
public final class MapReportUtil {
    private MapReportUtil() {
    }

    /**
     * @param mapType  the map type of the event
     * @param vendor   the engine vendor (23: MT engine)
     * @param status   the event's status code (-1: none)
     * @param extra    extra text, may be null
     * @param count    how many maps the event stands for
     */
    public static void reportMapEvent(Context context, int mapType, int vendor, Platform platform, String mapKey,
                                      int status, String extra, int widthPx, int heightPx, int count) {
        Map<String, String> tags = new HashMap<>();
        tags.put("mapType", String.valueOf(mapType));
        tags.put("vendor", String.valueOf(vendor));
        tags.put("platform", String.valueOf(platform));
        // A null key or context becomes an empty string so the tag is always present; extra is the
        // only tag left out when null.
        tags.put("mapKey", mapKey == null ? "" : mapKey);
        tags.put("status", String.valueOf(status));
        // Width and height join into one tag, e.g. 1080 and 1920 give "1080x1920".
        tags.put("size", widthPx + "x" + heightPx);
        tags.put("page", context == null ? "" : DataCollector.getPageName(context));
        if (extra != null) {
            tags.put("extra", extra);
        }
        Map<String, Float> values = new HashMap<>();
        // The count is the metric value, so one event can stand for several maps.
        values.put("MTMapLoad", (float) count);
        MapReport.report(tags, values);
    }
}
