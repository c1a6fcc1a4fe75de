/*
 * Adapts a JSON document to StorageConfig.DefaultConfig: each getter reads its own key and falls
 * back to the inherited default when the key is absent. getOption also falls back when the value
 * has the wrong type, and it coerces numbers to the type of the supplied default. getBundleConfigs
 * builds one BundleConfig per framework, with its LRU policies parsed by lru. A null document acts
 * as an empty one, so every value is then a default.
 */
package com.meituan.android.cipstorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Storage config read from a JSON document (remote config); what it does not say falls back to the defaults. */
public class JsonStorageConfig extends StorageConfig.DefaultConfig {
    private final JSONObject json;

    public JsonStorageConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    @Override
    public JSONObject getRawConfig() {
        return json;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getOption(String key, T def) {
        // opt gives null for a missing key, which yields def. With a null def there is no type to
        // check against, so the raw value is cast and returned.
        Object v = json.opt(key);
        if (v == null || def == null) {
            return v == null ? def : (T) v;
        }
        // Numbers adapt to the default's type: def 5 with a stored 7.9 gives Integer 7, and a
        // large stored long is narrowed by intValue.
        if (def instanceof Integer && v instanceof Number) {
            return (T) Integer.valueOf(((Number) v).intValue());
        }
        if (def instanceof Long && v instanceof Number) {
            return (T) Long.valueOf(((Number) v).longValue());
        }
        if (def instanceof Double && v instanceof Number) {
            return (T) Double.valueOf(((Number) v).doubleValue());
        }
        // Anything else must already be of the default's class: def "x" with a stored 3 returns
        // "x".
        return def.getClass().isInstance(v) ? (T) v : def;
    }

    @Override
    public boolean isEnabled() {
        return json.optBoolean("enable", super.isEnabled());
    }

    @Override
    public boolean isAutoClean() {
        return json.optBoolean("autoClean", super.isAutoClean());
    }

    @Override
    public boolean isReportEnabled() {
        return json.optBoolean("report", super.isReportEnabled());
    }

    @Override
    public boolean isTrackingEnabled() {
        return json.optBoolean("tracking", super.isTrackingEnabled());
    }

    @Override
    public CIPSStrategy.StorageState getStorageState() {
        JSONObject o = json.optJSONObject("manualClean");
        if (o == null) {
            return super.getStorageState();
        }
        // Once a manualClean object exists, its missing fields take false, 0 and 0 rather than the
        // inherited state.
        return new CIPSStrategy.StorageState(o.optBoolean("enable", false), o.optDouble("ratio", 0), o.optInt("activeDays", 0));
    }

    /** "bundles": {framework: {enable, tags:[..], primary:{maxSize,duration}, secondary, tertiary, fallback, emergency}}. */
    @Override
    public Map<String, StorageConfig.BundleConfig> getBundleConfigs() {
        JSONObject bundles = json.optJSONObject("bundles");
        Map<String, StorageConfig.BundleConfig> map = new HashMap<>();
        if (bundles == null) {
            return map;
        }
        Iterator<String> it = bundles.keys();
        while (it.hasNext()) {
            String key = it.next();
            JSONObject b = bundles.optJSONObject(key);
            if (b == null) {
                continue;
            }
            StorageConfig.BundleConfig c = new StorageConfig.BundleConfig();
            // A bundle without "enable" counts as enabled, and absent policy objects leave that
            // policy null.
            c.enabled = b.optBoolean("enable", true);
            c.primaryPolicy = lru(b.optJSONObject("primary"));
            c.secondaryPolicy = lru(b.optJSONObject("secondary"));
            c.tertiaryPolicy = lru(b.optJSONObject("tertiary"));
            c.fallbackPolicy = lru(b.optJSONObject("fallback"));
            c.emergencyPolicy = lru(b.optJSONObject("emergency"));
            c.tags = strings(b.optJSONArray("tags"));
            map.put(key, c);
        }
        return map;
    }

    /** An LRU policy {maxSize, duration, whitelist:[..], strategy}, or null. */
    public static CIPSStrategy.LruConfig lru(JSONObject o) {
        if (o == null) {
            return null;
        }
        // Missing fields default to maxSize 10 * 1024 = 10240, duration 365 and strategy
        // "max_size_lru"; a missing whitelist stays null.
        return new CIPSStrategy.LruConfig(o.optInt("maxSize", 10 * 1024), o.optInt("duration", 365),
                strings(o.optJSONArray("whitelist")), o.optString("strategy", "max_size_lru"));
    }

    /**
     * Unlike CIPSUtils.parseList, this gives null rather than an empty list for a missing array,
     * and it keeps every element through optString.
     */
    static List<String> strings(JSONArray a) {
        if (a == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }
}
