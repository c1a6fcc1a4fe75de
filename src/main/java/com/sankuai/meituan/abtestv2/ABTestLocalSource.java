/*
 * Reads every entry stored under the local channel into a new map of key to text. Null values are
 * skipped and the others pass through String.valueOf, so Boolean true becomes "true". A null
 * context gives null, and an empty store gives an empty map.
 */
package com.sankuai.meituan.abtestv2;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.HashMap;
import java.util.Map;

/** Strategies set by hand on the device (test key to strategy), used instead of server data when the local switch is on. */
public class ABTestLocalSource {
    public static final String CHANNEL = "mtplatform_abtest_local";

    public static Map<String, String> load(Context context) {
        if (context == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, ?> e : CIPStorageCenter.instance(context, CHANNEL).getAll().entrySet()) {
            if (e.getValue() != null) {
                result.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return result;
    }
}
