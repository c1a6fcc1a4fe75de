/*
 * Holds process-wide boolean switches for map features, fed from the remote Horn configuration
 * named msi_map_android_horn_config. registerHorn subscribes to that configuration once, guarded
 * by hasRegistered, with a callback that only logs updates. The switches are set by
 * loadCachedConfig, which reads the locally cached copy, parses it with parseJsonConfig and reads
 * each flag with readBooleanFlag. Each switch starts false.
 */
package com.meituan.msi.lib.map.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

public class MapHornConfig {
    /**
     * Read and written inside the synchronized registerHorn, so concurrent first calls register
     * the callback only once.
     */
    public static boolean hasRegistered = false;

    /**
     * Feature switches that loadCachedConfig overwrites once a cached config parses; each ends up
     * true only if that config holds true for it.
     */
    public static boolean sameLayerStartOptions = false;
    public static boolean mapOffset = false;
    public static boolean userLocation = false;
    public static boolean showAccuracyCircle = false;
    public static boolean removeBeforeAppendHornConfig = false;

    synchronized public static void registerHorn() {
        Log.d("msimap", "registerHorn, hasRegisted is " + hasRegistered);
        System.out.println("msimap registerHorn, hasRegisted is " + hasRegistered);
        if (hasRegistered) {
            Log.d("msimap", "hasRegisted is true. ");
            System.out.println("msimap hasRegisted is true. ");
            return;
        }

        Log.d("msimap", "registerHorn success");
        System.out.println("msimap registerHorn success");
        registerConfigCallback("msi_map_android_horn_config");
        // Set only after registering; because the method is synchronized on the class, a second
        // caller waits and then sees true.
        MapHornConfig.hasRegistered = true;
    }

    public static void registerConfigCallback(String s) {

        // The callback logs the new configuration only when b is true; switch values come from the
        // cache through loadCachedConfig instead.
        Horn.register(s, new HornCallback() {
            @Override
            public void onChanged(boolean b, String jsonConfig) {
                if (b) {
                    Log.d("msimap", "onChanged jsonConfig: " + jsonConfig);
                    System.out.println("msimap onChanged jsonConfig: " + jsonConfig);
                }
            }
        });
    }

    public static void loadCachedConfig() {
        String jsonConfig = Horn.accessCache("msi_map_android_horn_config");
        // A null or empty cache returns early and leaves every switch at its current value.
        if (TextUtils.isEmpty(jsonConfig)) {
            Log.d("msimap", "getCache msi_map_android_horn_config, failed, no cache");
            System.out.println("msimap getCache msi_map_android_horn_config, failed, no cache");
            return;
        }
        JsonElement config = parseJsonConfig(jsonConfig);
        // A parse failure yields null and also leaves the switches untouched. Once the config
        // parses, every switch is overwritten, so a flag missing from it becomes false.
        if (config != null) {
            Log.d("msimap", "getCache msi_map_android_horn_config, 拉取到了缓存" + config + "，覆盖默认值");
            System.out.println("msimap getCache msi_map_android_horn_config, 拉取到了缓存" + config + "，覆盖默认值");
            sameLayerStartOptions = readBooleanFlag(config, "android_1227400", "sameLayerStartOptions");
            mapOffset = readBooleanFlag(config, "android_1227400", "mapOffset");
            userLocation = readBooleanFlag(config, "android_1227400", "userLocation");
            showAccuracyCircle = readBooleanFlag(config, "android_1227400", "showAccuracyCircle");
            removeBeforeAppendHornConfig = readBooleanFlag(config, "android_1227400", "removeBeforeAppendHornConfig");
        }
    }


    /**
     * Walks from the top-level object into the caseName object and then to the itemName value. It
     * returns false if any level is missing or is not an object. For {"a":{"b":true}}, caseName
     * "a" and itemName "b" give true, while itemName "c" gives false.
     */
    public static boolean readBooleanFlag(JsonElement jsonConfig, String caseName, String itemName) {
        if (jsonConfig == null) return false;

        // 开关为true时返回true，其余情况返回false
        JsonElement currentItem;
        try {
            if (!jsonConfig.isJsonObject()) return false;
            JsonObject obj = jsonConfig.getAsJsonObject();
            if (!obj.has(caseName)) return false;
            currentItem = obj.get(caseName);

            if (!currentItem.isJsonObject()) return false;
            obj = currentItem.getAsJsonObject();
            if (!obj.has(itemName)) return false;
            currentItem = obj.get(itemName);

            // Gson reads a string primitive with Boolean.parseBoolean, so "true" gives true and
            // other text gives false; objects or JSON null throw and are caught below.
            return currentItem.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Returns the parsed tree, or null when the text is not valid JSON. The error is logged and
     * swallowed, so callers need only a null check.
     */
    public static JsonElement parseJsonConfig(String jsonConfig) {
        JsonElement config = null;
        try {
            config = new JsonParser().parse(jsonConfig);
        } catch (RuntimeException e) {
            Log.d("msimap", "jsonConfig  Json parse error");
            System.out.println("msimap jsonConfig  Json parse error");
            e.printStackTrace();
        }
        return config;
    }

}
