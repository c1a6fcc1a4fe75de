/*
 * Helpers that turn player SDK output into reporting values: addAggregationErrorCode folds a
 * (what, extra) error pair into one aggregated code stored in a Bundle, while buildTimingMap and
 * formatCostTime rename SDK init stage timings to fixed report keys and serialise them as JSON.
 * getTimingValue supplies -1 for any stage the SDK did not record.
 */
package com.sankuai.meituan.mtplayer.streamlake.utils;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ParamUtils {

    private static final String TAG = "ParamUtils";

    /**
     * A null bundle is ignored. Anything not matched below keeps the fallback -9990100, including
     * a matched what paired with an unmatched extra.
     */
    public static void addAggregationErrorCode(int what, int extra, Bundle bundle){
        if (bundle == null){
            return;
        }
        int errorCode = -9990100;

        switch (what){
            // 1. 端上问题错误码   -9990001
            case -22403:
            case -5011:
            case -5013:
                if (extra == -2403) {
                    errorCode = -9990001;
                }
                break;
            // Example: what -5012 with extra -2404 gives -9990004, with extra -2403 it gives
            // -9990001, and any other extra falls back to -9990100.
            case -5012:
                if (extra == -2403) {
                    errorCode = -9990001;
                } else if (extra == -2404) {
                    errorCode = -9990004;
                }
                break;
            // 2. cdn 网络问题   -9990002
            case -24202:
            case -24200:
            case -24118:
            case -24109:
            case -24021:
            case -24007:
            case -24106:
            case -24105:
            case -24102:
            case -24101:
                errorCode = -9990002;
                break;
            // 3. 原始流问题  -9990003
            case -5141:
            case -5103:
                errorCode = -9990003;
                break;
            // 4. 解码问题   -9990004
            case -22404:
                if (extra == -2404) {
                    errorCode = -9990004;
                }
                break;
            default:
                break;
        }

        // Written on every call with a non-null bundle, so the key is present even for unknown
        // errors.
        bundle.putInt("MT_VOD_PLAY_AGGREGATION_ERROR_CODE", errorCode);
        Log.i(TAG, "addAggregationErrorCodeWithParam: " + bundle);
    }

    /**
     * Null or empty input gives null; otherwise the result holds all 18 keys, with -1 for each
     * stage missing from the input, so every report has the same shape.
     */
    public static Map<String, Long> buildTimingMap(Map<String, Long> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Long> timingMap = new HashMap<>();
        timingMap.put("MTVOD_KS_SDK_START_TIME", getTimingValue(map, "sdkStart"));
        timingMap.put("MTVOD_KS_SDK_END_TIME", getTimingValue(map, "sdkEnd"));
        timingMap.put("MTVOD_KS_HODOR_START_TIME", getTimingValue(map, "hodorStart"));
        timingMap.put("MTVOD_KS_HODOR_END_TIME", getTimingValue(map, "hodorEnd"));
        timingMap.put("MTVOD_KS_AEGON_START_TIME", getTimingValue(map, "aegonStart"));
        timingMap.put("MTVOD_KS_AEGON_END_TIME", getTimingValue(map, "aegonEnd"));
        timingMap.put("MTVOD_KS_OPEN_KANANS_START_TIME", getTimingValue(map, "openkanasStart"));
        timingMap.put("MTVOD_KS_OPEN_KANANS_END_TIME", getTimingValue(map, "openKanansEnd"));
        timingMap.put("MTVOD_KS_PREFETCHER_START_TIME", getTimingValue(map, "prefetcherStart"));
        timingMap.put("MTVOD_KS_PREFETCHER_END_TIME", getTimingValue(map, "prefetcherEnd"));
        timingMap.put("MTVOD_KS_AZEROTH_START_TIME", getTimingValue(map, "azerothStart"));
        timingMap.put("MTVOD_KS_AZEROTH_END_TIME", getTimingValue(map, "azerothEnd"));
        timingMap.put("MTVOD_KS_UPDATE_CONFIG_START_TIME",getTimingValue(map, "updateConfigStart"));
        timingMap.put("MTVOD_KS_UPDATE_CONFIG_END_TIME", getTimingValue(map, "updateConfigEnd"));
        timingMap.put("MTVOD_KS_NATIVE_CREATE_PLAYER_START", getTimingValue(map, "nativeCreatePlayerStart"));
        timingMap.put("MTVOD_KS_NATIVE_CREATE_PLAYER_END", getTimingValue(map, "nativeCreatePlayerEnd"));
        timingMap.put("MTVOD_KS_SETUP_SWITCH_PLAYER_START", getTimingValue(map, "setupSwitchPlayerStart"));
        timingMap.put("MTVOD_KS_SETUP_SWITCH_PLAYER_END", getTimingValue(map, "setupSwitchPlayerEnd"));
        return timingMap;
    }

    /**
     * The map must be non-null; an absent key or a null value yields -1, which avoids a
     * NullPointerException on unboxing.
     */
    public static long getTimingValue(Map<String, Long> map, String key) {
        Long value = map.get(key);
        return value == null ? -1 : value;
    }

    /** The SDK init stage timings as a JSON object string; empty when none were recorded. */
    public static String formatCostTime(Map<String, Long> map) {
        Map<String, Long> timingMap = buildTimingMap(map);
        return timingMap == null ? "" : new org.json.JSONObject(timingMap).toString();
    }
}
