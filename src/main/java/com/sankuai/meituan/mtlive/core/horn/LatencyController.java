/*
 * Holds latency settings, a whitelist of strings and a forced integer value, in one shared static
 * instance. createInstance and realtimeUpdateHornConfig both go through the static updateConfig,
 * which skips null input and logs parse errors. createInstance also falls back to a default
 * object, whose list is null and whose forced value is 0.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mtlive.core.log.LiveLogger;

import java.util.ArrayList;

@Keep
public class LatencyController extends BaseHornConfig {
    public static final String HORN_KEY = "MTLive_Latency_GOP_Cache_Config_V2";

    public static volatile LatencyController mInstance;
    @SerializedName("abr_pts_white_list_android")
    public ArrayList<String> abrPtsWhiteListAndroid;
    @SerializedName("abr_pts_force_value_android")
    public int abrPtsForceValueAndroid;

    public LatencyController() {

    }

    /**
     * Parses only while no instance exists. An empty string makes Gson return null, which is then
     * replaced by the default object.
     */
    public static LatencyController createInstance(String latencyControlStr) {
        if (mInstance == null) {
            updateConfig(latencyControlStr);

            if (mInstance == null) {
                mInstance = new LatencyController();
            }
        }

        return mInstance;
    }

    public static LatencyController getInstance() {
        if (mInstance == null) {
            synchronized (LatencyController.class) {
                if (mInstance == null) {
                    mInstance = new LatencyController();
                }
            }
        }
        return mInstance;
    }

    private static void updateConfig(String latencyControlStr) {
        try {
            if (latencyControlStr != null) {
                mInstance = gson.fromJson(latencyControlStr, LatencyController.class);
            }
        } catch (Exception e) {
            LiveLogger.printLog("PlayController", String.valueOf(e));
        }
    }

    public int getAbrPtsForceValue() {
        return abrPtsForceValueAndroid;
    }

    public ArrayList<String> getAbrPtsWhiteList() {
        return abrPtsWhiteListAndroid;
    }

    /**
     * Empty strings are rejected here, so on this path updateConfig only receives non-empty input.
     */
    public void realtimeUpdateHornConfig(String latencyControlStr) {
        if (!realtimeUpdate()) {
            return;
        }

        if (TextUtils.isEmpty(latencyControlStr)) {
            return;
        }

        updateConfig(latencyControlStr);
    }
}
