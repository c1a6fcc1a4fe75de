/*
 * Collects tags on a helper and sends each metric to BabelLogger as one map: the base tags, then
 * the helper's own tags, then the value. Because the helper's tags are added after the base tags,
 * a tag with the same key, such as env, replaces the base one. newInstance, obtain and create each
 * give a fresh helper with no tags, while getInstance gives the one helper shared by every caller.
 * getBaseTags and its three aliases build a new map on each call, so callers may change it.
 */
package com.meituan.android.mrn.monitor;

import android.os.Build;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.engine.MRNBundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an MRN metric (a name, a value and tags; the app and platform tags are added) and sends
 * it to the metrics log.
 */
public class MonitorHelper {

    private static final MonitorHelper SHARED = new MonitorHelper();

    /**
     * Insertion-ordered. Every access in this class locks on the map itself, so tagging and
     * sending from different threads do not interleave.
     */
    public final Map<String, String> tags = new LinkedHashMap<>();

    public static MonitorHelper newInstance() {
        return new MonitorHelper();
    }

    public static MonitorHelper obtain() {
        return new MonitorHelper();
    }

    public static MonitorHelper create() {
        return new MonitorHelper();
    }

    /** One helper shared by all callers; tags one caller sets stay for the next. */
    public static MonitorHelper getInstance() {
        return SHARED;
    }

    /** The app and platform tags every MRN report carries, in a new map. */
    public static Map<String, Object> getBaseTags() {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", "Android");
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("appName", AppEnvironment.getInstance().getAppName());
        map.put("appVersion", AppEnvironment.getInstance().getVersionName());
        map.put("env", MRNDebugUtils.getEnv());
        return map;
    }

    public static Map<String, Object> getCommonOptional() {
        return getBaseTags();
    }

    public static Map<String, Object> newReportMap() {
        return getBaseTags();
    }

    public static Map<String, Object> createCommonParams() {
        return getBaseTags();
    }

    public MonitorHelper addTag(String key, String value) {
        synchronized (tags) {
            // A later value for the same key replaces the earlier one, and the helper is returned
            // for chaining.
            tags.put(key, value);
        }
        return this;
    }

    public MonitorHelper setBundle(MRNBundle bundle) {
        // A null bundle adds no tags instead of failing.
        if (bundle != null) {
            setBundleName(bundle.name);
            setBundleVersion(bundle.version);
        }
        return this;
    }

    public MonitorHelper setBundleName(String bundleName) {
        return addTag("bundleName", bundleName);
    }

    public MonitorHelper setBundleVersion(String bundleVersion) {
        return addTag("bundleVersion", bundleVersion);
    }

    public MonitorHelper setMainDimension(String dimension) {
        return addTag("mainDimension", dimension);
    }

    public MonitorHelper setSubDimension(String dimension) {
        return addTag("subDimension", dimension);
    }

    /** Sends one metric value with the tags set so far. */
    public void sendValue(String name, float value) {
        // A new base map is built for each send, so the tags are copied into it and never leak
        // into another send.
        Map<String, Object> fields = getBaseTags();
        synchronized (tags) {
            fields.putAll(tags);
        }
        // value is put last, so a tag named value is overwritten by the metric.
        fields.put("value", value);
        BabelLogger.log(name, fields);
    }

    public void sendMetric(String name, float value) {
        sendValue(name, value);
    }

    public void report(String name, float value) {
        sendValue(name, value);
    }

    /** Sends each named value as its own metric. */
    public void sendValues(Map<String, Float> values) {
        // A null map sends nothing. Entries with null values are skipped, and each remaining entry
        // becomes its own BabelLogger call carrying the same tags.
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Float> e : values.entrySet()) {
            if (e.getValue() != null) {
                sendValue(e.getKey(), e.getValue());
            }
        }
    }

    public void reportTimeCosts(Map<String, Float> costs) {
        sendValues(costs);
    }
}
