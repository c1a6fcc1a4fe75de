/*
 * Keeps a static map of per-key downgrade switches, which Gson parses from JSON delivered through
 * Horn under one config name. register first applies the copy cached in CIPStorage and then
 * subscribes to Horn. Each successful update replaces the static map when parsing yields a map,
 * and it writes the raw JSON back to storage only when the content came from the network.
 * isAndroidOpen reads the map, and when nothing has been loaded yet it parses the stored copy
 * instead.
 */
package com.meituan.epassport.base.horn;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.epassport.base.AppConfig;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.utils.EPassportLogger;

import java.util.HashMap;
import java.util.Map;

public class EpassportHornConfig {
    public static Map<String, EpassportDowngradeBean> downgrades = null;

    public static Map<String, EpassportDowngradeBean> parseDowngrades(String content) {
        // Parses a JSON object that maps each key to its flags; malformed JSON makes Gson throw,
        // and update catches that.
        return new GsonBuilder().serializeNulls().create().fromJson(content, new TypeToken<Map<String, EpassportDowngradeBean>>() {
        }.getType());
    }

    // Applies the last configuration cached on disk
    public static void load(Context context) {
        String content = getString(context, "epassport_common", "");
        // Passed as a disk-cache hit so that update does not write the same content back to
        // storage.
        update(true, content, context, true);
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) return defaultValue;
        if (TextUtils.isEmpty(key)) return defaultValue;
        return storage(context).getString(key, defaultValue);
    }

    public static void register(Context context) {
        try {
            load(context);
            AppConfig sdkConfig = SdkConfigHolder.INSTANCE.getConfig();
            Map labelMap = new HashMap<>();
            labelMap.put("appKey", sdkConfig.getAppKey());
            labelMap.put("sdkVersion", "7.22.3-sso-privacy");
            // The registration labels carry the app key and the SDK version string, and any
            // exception raised here is swallowed so registering cannot fail the caller.
            Horn.register("epassport_common", (boolean isSuccess, String result) -> onHornUpdate(context, isSuccess, result), labelMap);
        } catch (Exception e) {
        }
    }

    public static void setString(Context context, String key, String value) {
        if (context != null && !TextUtils.isEmpty(key)) {
            storage(context).setString(key, value);
        }
    }

    public static void update(boolean isSuccess, String content, Context context, boolean isDiskCache) {
        if (!isSuccess) {
            return;
        }
        Map<String, EpassportDowngradeBean> downgrades = null;
        try {
            // When parsing throws, the error is logged and the map stays null, so the early return
            // below keeps the previous map in place.
            downgrades = parseDowngrades(content);
        } catch (Exception e) {
            try {
                EPassportLogger.logException("EpassportCommonHorn", e);
            } catch (Exception ignored) {
                return;
            }
        }
        try {
            if (downgrades == null) return;
            EpassportHornConfig.downgrades = downgrades;
            // Only freshly fetched content is written back to the disk cache
            if (!isDiskCache) {
                setString(context, "epassport_common", content);
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isAndroidOpen(Context context, String key) {
        if (TextUtils.isEmpty(key)) return false;
        Map<String, EpassportDowngradeBean> downgrades = EpassportHornConfig.downgrades;
        if (downgrades == null) {
            // This fallback result is not stored in the static field, so each call made before a
            // load parses storage again.
            downgrades = parseDowngrades(getString(context, "epassport_common", ""));
        }

        if (downgrades != null && downgrades.containsKey(key)) {
            return downgrades.get(key).isAndroidOpen();
        }
        return false;
    }

    public static CIPStorageCenter storage(Context context) {
        return CIPStorageCenter.instance(context, "epassport_common");
    }

    public static void onHornUpdate(Context context, boolean isSuccess, String content) {
        update(isSuccess, content, context, false);
    }
}
