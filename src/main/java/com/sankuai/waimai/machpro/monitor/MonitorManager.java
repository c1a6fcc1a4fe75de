/*
 * A process-wide singleton that turns each metric into a key, one float value and string tags, and
 * passes it to the reporter set by the host. Bundle metrics share three tags built by bundleTags,
 * while stage timers go whole to reportTimer. When no reporter is set, every report becomes a
 * debug log line instead, so calls never fail for lack of one.
 */
package com.sankuai.waimai.machpro.monitor;

import com.sankuai.waimai.machpro.util.MPLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends MachPro metrics (stage timers, bundle loads, disk clean-ups) to the host's MonitorReporter;
 * without one they are only logged.
 */
public final class MonitorManager {
    private static final MonitorManager INSTANCE = new MonitorManager();

    /**
     * Volatile, so a reporter set on one thread is seen on others; each report reads it once into
     * a local, so a concurrent setReporter(null) cannot strike between the check and the call.
     */
    private volatile MonitorReporter reporter;

    private MonitorManager() {
    }

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public void setReporter(MonitorReporter reporter) {
        this.reporter = reporter;
    }

    public MonitorReporter getReporter() {
        return reporter;
    }

    public void report(StageTimer timer) {
        reportStageTimer(timer);
    }

    public void reportStageTimer(StageTimer timer) {
        // A null timer is dropped silently.
        if (timer == null) {
            return;
        }
        MonitorReporter r = reporter;
        if (r != null) {
            r.reportTimer(timer);
        } else {
            MPLog.log("stage timer " + timer.name + " " + timer.getTimestamps());
        }
    }

    public void reportBundleLoadSuccess(String bundleName, String bundleVersion, String businessCode, String source, long duration) {
        Map<String, String> tags = bundleTags(bundleName, bundleVersion, source);
        tags.put("businessCode", businessCode);
        metrics("MachProBundleLoadSuccess", (float) duration, tags);
    }

    public void reportBundleLoadFailure(String bundleName, String bundleVersion, int errorCode, String source, String message) {
        Map<String, String> tags = bundleTags(bundleName, bundleVersion, source);
        tags.put("errorCode", String.valueOf(errorCode));
        tags.put("message", message);
        // A failure counts as value 1, with the error code turned to text, e.g. code 404 becomes
        // the tag "404".
        metrics("MachProBundleLoadFailure", 1f, tags);
    }

    /** One disk clean-up: its scene, limits, size before, size freed, start time and files left over. */
    public void reportDiskClean(String scene, long maxCacheSize, int maxBundleCount, long totalSize, long cleanedSize, long startTime, long remaining) {
        Map<String, String> tags = new HashMap<>();
        tags.put("scene", scene);
        tags.put("maxCacheSize", String.valueOf(maxCacheSize));
        tags.put("maxBundleCount", String.valueOf(maxBundleCount));
        tags.put("totalSize", String.valueOf(totalSize));
        tags.put("cleanedSize", String.valueOf(cleanedSize));
        tags.put("remaining", String.valueOf(remaining));
        // The value is measured here, at report time: with startTime 1500 ms ago it is 1500, so
        // the elapsed time includes any delay before this call.
        metrics("MachDiskClean", (float) (System.currentTimeMillis() - startTime), tags);
    }

    private static Map<String, String> bundleTags(String bundleName, String bundleVersion, String source) {
        Map<String, String> tags = new HashMap<>();
        tags.put("bundleName", bundleName);
        tags.put("bundleVersion", bundleVersion);
        tags.put("source", source);
        return tags;
    }

    private void metrics(String key, float value, Map<String, String> tags) {
        MonitorReporter r = reporter;
        if (r != null) {
            // The single value is wrapped in a one-element list.
            r.reportMetrics(key, Arrays.asList(value), tags);
        } else {
            MPLog.log(key + " " + value + " " + tags);
        }
    }
}
