/*
 * Reads the remote share config from the Horn cache under HORN_KEY and parses it into a JsonObject
 * on every call, with no caching of its own. config falls back to an empty object for missing,
 * malformed or non-object text, so callers such as flag and getChannelSigns only have to handle
 * absent keys. flag turns a primitive value into a boolean, falling back to a default.
 */
package com.sankuai.android.share.common.util;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;

import java.util.ArrayList;
import java.util.List;

/** The share SDK's remote switches, read from the Horn config "share_sdk_config" (JSON object). */
public final class ShareConfig {
    public static final String HORN_KEY = "share_sdk_config";

    private ShareConfig() {
    }

    /** The current config, or an empty object when none is cached. */
    static JsonObject config() {
        // Any failure in reading or parsing is swallowed and treated like an empty config.
        try {
            String text = Horn.accessCache(HORN_KEY);
            if (!TextUtils.isEmpty(text)) {
                JsonElement e = new JsonParser().parse(text);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            }
        } catch (Exception ignored) {
            // A malformed config counts as none.
        }
        return new JsonObject();
    }

    static boolean flag(String key, boolean def) {
        JsonObject c = config();
        JsonElement e = c.get(key);
        // A missing key, JSON null, an array or an object all fall back to the default.
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        try {
            // A string primitive is parsed, so "true" in any case gives true, but a number such as
            // 1 gives false, not the default.
            return e.getAsBoolean();
        } catch (Exception ex) {
            return def;
        }
    }

    public static List<String> getChannelSigns() {
        List<String> list = new ArrayList<>();
        JsonElement e = config().get("channelSigns");
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                // Only primitive entries are kept, each converted to a string, so the number 5
                // becomes "5"; array order and duplicates are kept.
                if (item.isJsonPrimitive()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    public static boolean isChangeLabel() {
        return flag("changeLabel", false);
    }

    public static boolean isWechatBanCheckEnabled() {
        return flag("wechatBanCheck", false);
    }

    /** The JSON array in the text, or null if it is not one. */
    public static JsonArray parseJsonArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            // A valid JSON object or primitive also gives null, so null means missing, malformed
            // or of the wrong kind.
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (Exception ex) {
            return null;
        }
    }
}
