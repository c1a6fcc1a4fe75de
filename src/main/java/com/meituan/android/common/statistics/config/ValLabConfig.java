/*
 * Keeps a maximum val lab length per bid, filled from a JSON config string and read with a
 * fallback of 10000. updateValLabConfig parses the object, reads its "vallab_length_config_list"
 * field as a JSON array string and stores each item's bid and length in one synchronized map. The
 * single instance is shared by every caller. Top-level JSON that fails to parse is swallowed and
 * leaves the map unchanged.
 */
package com.meituan.android.common.statistics.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.statistics.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * val lab 长度统一控制与配置下发
 */
public class ValLabConfig {
    public static final int DEFAULT_VAL_LAB_MAX_LENGTH = 10000;

    public static final String KEY_VAL_LAB_LEN_CONFIG_LIST = "vallab_length_config_list";
    public static final String KEY_BID = "bid";
    public static final String KEY_LENGTH = "length";

    @NonNull
    public Map<String, Long> mValLabLengthMap;

    public static ValLabConfig getInstance() {
        return ValLabConfig.ValLabConfigHolder.INSTANCE;
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does once and
     * thread-safely.
     */
    public static class ValLabConfigHolder {
        public static final ValLabConfig INSTANCE = new ValLabConfig();
    }

    private ValLabConfig() {
        mValLabLengthMap = Collections.synchronizedMap(new HashMap<>());
    }

    /**
     * Missing bids and stored values of zero or less get the default; a configured length of 0
     * returns 10000.
     */
    public long getValLabLen(String bid) {
        Long valLabLen = mValLabLengthMap.get(bid);
        if (valLabLen != null && valLabLen > 0) {
            return valLabLen;
        }
        return DEFAULT_VAL_LAB_MAX_LENGTH;
    }

    public void updateValLabConfig(String cacheConfig) {
        try {
            LogUtil.log("====== updateValLabCacheConfig ======" + cacheConfig);
            JSONObject configJson = new JSONObject(cacheConfig);
            parseValLabLenConfigList(configJson.optString(KEY_VAL_LAB_LEN_CONFIG_LIST));
        } catch (Exception ignored) {

        }
    }

    /**
     * An empty or absent list clears all limits. Otherwise entries are only added or overwritten,
     * so bids left out of a newer list keep their old lengths. Items without a bid are skipped,
     * and a missing length stores 10000.
     */
    private void parseValLabLenConfigList(String configList) {
        if (TextUtils.isEmpty(configList)) {
            mValLabLengthMap.clear();
            return;
        }

        try {
            JSONArray configListJson = new JSONArray(configList);
            int size = configListJson.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = configListJson.optJSONObject(i);
                if (item != null) {
                    String bid = item.optString(KEY_BID);
                    if (!TextUtils.isEmpty(bid)) {
                        mValLabLengthMap.put(bid, item.optLong(KEY_LENGTH, DEFAULT_VAL_LAB_MAX_LENGTH));
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }
}
