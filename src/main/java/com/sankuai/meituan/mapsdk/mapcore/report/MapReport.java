/*
 * Sends map SDK metrics under a fixed collector id and runs the send on one background thread
 * instead of the caller's. report fills in default version and app id tags, and reportMetrics
 * queues the send. The private single helper builds one-value events from alternating tag key and
 * value strings for the typed report methods.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.DataRecord;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Map SDK metrics (raptor app 414) sent on one background executor. */
public final class MapReport {
    /**
     * Collector id passed to every DataCollector.sendMetrics call.
     */
    public static final int RAPTOR_CID = 414;

    /**
     * One thread keeps sends in submission order; as a daemon it does not keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mtmap-report");
        t.setDaemon(true);
        return t;
    });

    private MapReport() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /** Whether an event of this map key and status is sent; every event is, while reporting is enabled. */
    public static boolean shouldReport(String mapKey, long statusCode) {
        // Both arguments are ignored; only the global reporting switch decides.
        return MapsInitializer.isReportEnabled();
    }

    /** Adds the SDK version and app id tags and sends the values. */
    public static void report(Map<String, String> tags, Map<String, Float> values) {
        // A caller's map is filled in place, so keys it already has win and the added tags remain
        // in it afterwards.
        Map<String, String> t = tags == null ? new HashMap<String, String>() : tags;
        if (!t.containsKey("mapVersion")) {
            t.put("mapVersion", "5.1238.400");
        }
        if (!t.containsKey("appID")) {
            // A negative app id is reported as 0.
            t.put("appID", String.valueOf(Math.max(MapsInitializer.getCatAppId(), 0)));
        }
        reportMetrics(t, values);
    }

    public static void reportMetrics(final Map<String, String> tags, final Map<String, Float> values) {
        // Events with no values are dropped before queuing, even when tags were given.
        if (values == null || values.isEmpty()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DataCollector.sendMetrics(RAPTOR_CID, new DataRecord(tags, values));
            }
        });
    }

    private static void single(String metric, float value, String... tagPairs) {
        Map<String, String> tags = new HashMap<>();
        // Walks the arguments in pairs, so an odd trailing key is ignored: ("a", "1", "b") gives
        // {a=1}. Null values become empty strings.
        for (int i = 0; i + 1 < tagPairs.length; i += 2) {
            tags.put(tagPairs[i], tagPairs[i + 1] == null ? "" : tagPairs[i + 1]);
        }
        Map<String, Float> values = new HashMap<>();
        values.put(metric, value);
        report(tags, values);
    }

    public static void reportFirstFrame(Context context, Platform platform, String from, String content, boolean isStutter, boolean prePackage, int totalCostTime) {
        single("MTMapFirstFrameTime", totalCostTime,
                "platform", String.valueOf(platform), "from", from, "stutter", String.valueOf(isStutter),
                "prePackage", String.valueOf(prePackage), "content", content,
                "page", context == null ? "" : DataCollector.getPageName(context));
    }

    public static void reportFirstRender(Platform platform, String mapKey, long start, long end, String businessTag) {
        // The value is end minus start, so passing end before start yields a negative time.
        single("MTMapFirstRenderTime", end - start,
                "platform", String.valueOf(platform), "mapKey", mapKey,
                "businessTag", TextUtils.isEmpty(businessTag) ? "" : businessTag);
    }

    public static void reportGlVersion(Context context, String glVersion) {
        // The value 1 counts one occurrence; the version itself travels in a tag.
        single("MTMapGlVersion", 1, "glVersion", glVersion,
                "page", context == null ? "" : DataCollector.getPageName(context));
    }

    public static void reportScaleControlsDisabled(Context context, String mapKey) {
        single("MTMapScaleControlsDisabled", 1, "mapKey", mapKey,
                "page", context == null ? "" : DataCollector.getPageName(context));
    }
}
