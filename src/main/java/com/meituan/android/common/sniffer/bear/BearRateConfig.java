/*
 * Holds report rate limits for info, error, sample and fatal levels, built from a JSON object with
 * single-letter keys. Error, sample and fatal also carry per-tag overrides, and each getter
 * returns the tag's own limit if present, otherwise the global one. A new config can be layered
 * over an old one so that absent global keys keep their previous values.
 */
package com.meituan.android.common.sniffer.bear;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BearRateConfig {

    public int infoLimit;
    public int errorLimit;
    public int sampleLimit;
    public int fatalLimit;
    public Map<String, Integer> errorLimits;
    public Map<String, Integer> sampleLimits;
    public Map<String, Integer> fatalLimits;

    @NonNull
    public static BearRateConfig createDefault() {
        // Only infoLimit is nonzero; the other limits are 0 and the per-tag maps are empty, so the
        // getters return the global limits until a JSON config is applied.
        BearRateConfig bearRateConfig = new BearRateConfig();
        bearRateConfig.infoLimit = 1;
        bearRateConfig.errorLimits = Collections.emptyMap();
        bearRateConfig.sampleLimits = Collections.emptyMap();
        bearRateConfig.fatalLimits = Collections.emptyMap();
        return bearRateConfig;
    }

    public BearRateConfig() {
    }

    /**
     * Without an old config, all of i, e, s and f must be present: JsonObject.get returns null for
     * a missing key, and the getAsInt call on it then throws NullPointerException.
     */
    public BearRateConfig(@NonNull JsonObject json, @Nullable BearRateConfig old) {
        if (old != null) {
            infoLimit = readInt(json, "i", old.infoLimit);
            errorLimit = readInt(json, "e", old.errorLimit);
            sampleLimit = readInt(json, "s", old.sampleLimit);
            fatalLimit = readInt(json, "f", old.fatalLimit);
        } else {
            infoLimit = json.get("i").getAsInt();
            errorLimit = json.get("e").getAsInt();
            sampleLimit = json.get("s").getAsInt();
            fatalLimit = json.get("f").getAsInt();
        }
        // Per-tag maps come only from this JSON and are never copied from old; for example
        // {"e":5,"tE":{"net":2}} gives getErrorLimit("net") 2 and getErrorLimit("db") 5.
        errorLimits = readIntMap(json, "tE", errorLimit);
        sampleLimits = readIntMap(json, "tS", sampleLimit);
        fatalLimits = readIntMap(json, "tF", fatalLimit);
    }

    public static int readInt(@NonNull JsonObject json, @NonNull String key, int defaultInt) {
        JsonElement element = json.get(key);
        // A present value that is not a number makes getAsInt throw.
        return element != null ? element.getAsInt() : defaultInt;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static Map<String, Integer> readIntMap(@NonNull JsonObject json, @NonNull String key, int defaultInt) {
        JsonElement element = json.get(key);
        // An absent key or a non-object value gives an empty immutable map.
        if (element instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) element;
            if (jsonObject.size() == 0) {
                return Collections.EMPTY_MAP;
            }
            Map<String, Integer> result = new HashMap<>();
            for (String name : jsonObject.keySet()) {
                result.put(name, readInt(jsonObject, name, defaultInt));
            }
            return result;
        } else {
            return Collections.EMPTY_MAP;
        }
    }

    public int getErrorLimit(@Nullable String tag) {
        // A null tag or an unknown tag falls through to the global limit.
        if (errorLimits.containsKey(tag)) {
            return errorLimits.get(tag);
        }
        return errorLimit;
    }

    public int getFatalLimit(@Nullable String tag) {
        if (fatalLimits.containsKey(tag)) {
            return fatalLimits.get(tag);
        }
        return fatalLimit;
    }

    public int getSampleLimit(@Nullable String tag) {
        if (sampleLimits.containsKey(tag)) {
            return sampleLimits.get(tag);
        }
        return sampleLimit;
    }
}
