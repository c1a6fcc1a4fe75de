/*
 * Unlike ABTestSwitches, parses the cached config text afresh on every getter call, so changes
 * apply at once with no init step. Missing or invalid text gives the defaults.
 */
package com.sankuai.meituan.abtestv2.utils;

import com.meituan.android.common.horn.Horn;

import org.json.JSONObject;

/** Network and reporting switches of the A/B SDK from Horn config key "abtestv2_network". */
public class SwitchUtils {
    public static final String HORN_KEY = "abtestv2_network";

    private static JSONObject config() {
        String text = Horn.accessCache(HORN_KEY);
        try {
            return text == null ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static boolean isEnableShark() {
        return config().optBoolean("enableShark", false);
    }

    public static boolean isReportEnabled() {
        // Reporting defaults to on, while enableShark and arena default to off.
        return config().optBoolean("report", true);
    }

    public static boolean isArenaEnabled() {
        return config().optBoolean("arena", false);
    }
}
