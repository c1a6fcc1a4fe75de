/*
 * Singleton that parses the cached JSON under HORN_KEY on every call and answers switch and period
 * lookups from it; a missing, empty or malformed cache yields an empty object, so every lookup
 * returns its default.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.android.common.horn.Horn;

import org.json.JSONObject;

/** Switches of the business monitor, from the cached "skyeye_sniffer" Horn config. */
public class LoadAction {
    public static final String HORN_KEY = "skyeye_sniffer";
    private static final LoadAction INSTANCE = new LoadAction();

    public static LoadAction getInstance() {
        return INSTANCE;
    }

    private JSONObject config() {
        String text = Horn.accessCache(HORN_KEY);
        if (text == null || text.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** A switch, first from the business's own section when one is named, else from the top level. */
    public boolean getBoolean(String key, String business, boolean def) {
        JSONObject config = config();
        // Example: for key "x" and business "pay", {"pay":{"x":false},"x":true} gives false;
        // without an x entry under "pay" it gives true.
        JSONObject section = business == null ? null : config.optJSONObject(business);
        if (section != null && section.has(key)) {
            return section.optBoolean(key, def);
        }
        return config.optBoolean(key, def);
    }

    /** Seconds between two flushes of the merged reports. */
    public int getSchedulePeriod(int def) {
        // A missing value returns def.
        return config().optInt("schedule_period", def);
    }
}
