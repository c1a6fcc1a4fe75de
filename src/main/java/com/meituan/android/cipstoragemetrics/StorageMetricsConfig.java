/*
 * Holds the storage-metrics options as static fields that initConfig fills from the "fileMetrics"
 * JSON object of the storage config. Readers use the fields and getters directly. Each call builds
 * new collections and a new ActiveConfig, then swaps the references. A reader on another thread
 * therefore sees either the old value or the new one, never a half-filled one. Until initConfig
 * runs, the initial values apply.
 */
package com.meituan.android.cipstoragemetrics;

import android.content.Context;

import com.meituan.android.cipstorage.CIPSRuntime;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Options of the storage metrics, from the "fileMetrics" object of the storage config (Horn "cips_strategy"). */
public class StorageMetricsConfig {
    public static volatile boolean trimMMKVEnable;
    public static volatile List<String> trimMMKVChannelList = Collections.emptyList();
    /** App data above this many MB gets a detailed directory report. */
    public static volatile double thresholdMb = 1024;
    public static volatile Set<String> excludedNames = Collections.emptySet();
    private static volatile double sampleRate = 0.01;
    private static volatile Map<String, String> extraPaths = Collections.emptyMap();
    /**
     * initConfig replaces this with a fresh instance and never edits the current one, so a caller
     * holding the old instance keeps consistent numbers.
     */
    private static volatile ActiveConfig activeConfig = new ActiveConfig();

    /** What makes a user count as highly active with high storage ("hfhs"). */
    public static class ActiveConfig {
        public boolean enabled;
        public int minLunchDays = 7;
        public int minGameCount = 3;
        public double minStorageRatio = 0.3;
    }

    /**
     * Every key falls back to its default when absent, so a config that drops a key resets that
     * option rather than keeping the earlier value. For example, a missing "thresholdMb" sets it
     * back to 1024.
     */
    public static void initConfig(Context context) {
        JSONObject o = CIPSRuntime.configStore.getJsonConfig("fileMetrics", new JSONObject());
        if (o == null) {
            return;
        }
        trimMMKVEnable = o.optBoolean("trimMMKVEnable", false);
        trimMMKVChannelList = strings(o.optJSONArray("trimMMKVChannelList"));
        thresholdMb = o.optDouble("thresholdMb", 1024);
        sampleRate = o.optDouble("sampleRate", 0.01);
        excludedNames = new HashSet<>(strings(o.optJSONArray("excludedNames")));
        // A non-string value under extraPaths is kept in its text form by optString.
        Map<String, String> paths = new HashMap<>();
        JSONObject extra = o.optJSONObject("extraPaths");
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                paths.put(k, extra.optString(k));
            }
        }
        extraPaths = paths;
        // Without an "activeConfig" object the check stays off, with defaults of 7 days, 3 games
        // and a 0.3 ratio. Inside the object the switch is read from "enable", and each missing
        // key keeps its default.
        ActiveConfig ac = new ActiveConfig();
        JSONObject a = o.optJSONObject("activeConfig");
        if (a != null) {
            ac.enabled = a.optBoolean("enable", false);
            ac.minLunchDays = a.optInt("minLunchDays", ac.minLunchDays);
            ac.minGameCount = a.optInt("minGameCount", ac.minGameCount);
            ac.minStorageRatio = a.optDouble("minStorageRatio", ac.minStorageRatio);
        }
        activeConfig = ac;
    }

    /**
     * Empty entries are dropped, and a missing array gives an empty, modifiable list. For example,
     * ["a", "", "b"] becomes [a, b].
     */
    private static List<String> strings(JSONArray arr) {
        List<String> out = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                String s = arr.optString(i, null);
                if (s != null && !s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    public static double getSampleRate() {
        return sampleRate;
    }

    /** Extra directories reported by name (name -> absolute path). */
    public static Map<String, String> getExtraPaths() {
        return extraPaths;
    }

    public static ActiveConfig getActiveConfig() {
        return activeConfig;
    }
}
