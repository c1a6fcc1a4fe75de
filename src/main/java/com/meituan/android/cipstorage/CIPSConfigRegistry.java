/*
 * Replaces the runtime's active config with a JsonStorageConfig built from a received JSON.
 * Lookups read the "lru", "abTest" and policy entries of whatever store is active at the time of
 * the call.
 */
package com.meituan.android.cipstorage;

import org.json.JSONObject;

/** Puts a received storage config in force and answers lookups in it. */
public class CIPSConfigRegistry {
    public static void applyConfig(JSONObject config) {
        // A null config is ignored, and the previous store stays active.
        if (config != null) {
            CIPSRuntime.configStore = new JsonStorageConfig(config);
        }
    }

    /** The "lru" policy of a framework, or null. */
    public static CIPSStrategy.LruConfig findLruConfig(String framework) {
        // With no raw JSON, no "lru" object or a null framework, there is no LRU policy.
        JSONObject raw = CIPSRuntime.configStore.getRawConfig();
        JSONObject lru = raw == null ? null : raw.optJSONObject("lru");
        return lru == null || framework == null ? null : JsonStorageConfig.lru(lru.optJSONObject(framework));
    }

    /** The policy set of a pre-download client type, or null. */
    public static StorageConfig.PolicySet findPolicy(int clientType) {
        // Policies are keyed by the client type as a decimal string, e.g. 2 is looked up as "2".
        return CIPSRuntime.configStore.getPolicyMap().get(String.valueOf(clientType));
    }

    /** The A/B experiment that decides a framework's policy. */
    public static String getAbTestName(String framework) {
        JSONObject raw = CIPSRuntime.configStore.getRawConfig();
        JSONObject names = raw == null ? null : raw.optJSONObject("abTest");
        String name = names == null ? null : names.optString(framework, null);
        // optString with a null fallback returns null only when the key is absent. For example,
        // framework "feed" with no entry gives "cips_lru_feed".
        return name != null ? name : "cips_lru_" + framework;
    }
}
