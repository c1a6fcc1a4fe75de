/*
 * Holds video-on-demand player settings that Gson fills from JSON, with each field bound to its
 * key by @SerializedName and getters that return the stored references unchanged. Collections, the
 * nested PlayerManagerConfig and the raw JsonElement stay null when their keys are absent, so
 * callers must null-check them. Booleans and ints fall back to false and 0, except the three
 * booleans that have initializers: Gson builds the object through its no-argument constructor
 * before assigning keys, so those keep their initial values. PlayerManagerConfig nests
 * ActiveModelStrategy, which gives a two-level JSON object under player_manager_config.
 */
package com.sankuai.meituan.mtlive.core.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodPlayerConfig {

    @SerializedName("enableABTestWhitelist")
    public boolean enableABTestWhitelist;//mtplayer在Android上是否开启A/B测

    @SerializedName("ABTestWhitelistedBusiness")
    public List<String> abTestWhitelistedBusiness;

    @SerializedName("maxBufferSizeForMT")
    public int maxBufferSizeForMT;

    @SerializedName("maxPreloadSizeForMT")
    public int maxPreloadSizeForMT;

    @SerializedName("maxPreloadSizeForTX")
    public int maxPreloadSizeForTX;

    @SerializedName("maxBufferSizeForTX")
    public int maxBufferSizeForTX;

    @SerializedName("ab_group_mtlive_provider_config")
    public HashMap<String, Integer> abProviderConfig;

    @SerializedName("enablePlayerDebugBoard")
    public boolean enablePlayerDebugBoard;

    @SerializedName("allowShowDebugBoard")
    public boolean allowShowDebugBoard;

    @SerializedName("player_group_control_config")
    public HashMap<String, Integer> playerGroupControlConfig;

    @SerializedName("enable_flow_rate_test_bid")
    public HashMap<String, Integer> flowRateTestBidConfig;

    @SerializedName("androidsoftwaredecodeBlackList")
    public List<String> androidSoftwareDecodeBlackList;

    @SerializedName("forcedProviderOfBusiness")
    public HashMap<String, Integer> forcedProviderOfBusiness;

    @SerializedName("player_manager_config")
    public PlayerManagerConfig playerManagerConfig;

    /**
     * Kept as loosely typed maps. Gson stores JSON numbers in Object values as Double, so a value
     * written as 1 reads back as 1.0, and consumers must cast accordingly.
     */
    @SerializedName("player_kernel_category_config")
    public List<Map<String, Object>> playerKernelCategoryConfig;

    /**
     * Items have the same shape as in the list above but are grouped under string keys. A key
     * missing from the outer map gives null from get.
     */
    @SerializedName("player_kernel_category_bid_config")
    public Map<String, List<Map<String, Object>>> playerKernelCategoryBidConfig;

    /**
     * Left as an unparsed JsonElement, so the nested structure passes through without a fixed Java
     * type. It is null when the key is absent.
     */
    @SerializedName("vod_global_init_vod_config")
    public JsonElement vodGlobalInitVodConfig;

    @SerializedName("enableReportDolphin")
    public boolean enableReportDolphin;

    @SerializedName("sufficientBufferThreshold")
    public int sufficientBufferThreshold;

    @SerializedName("enablePreInitRoute")
    public boolean enablePreInitRoute;

    @SerializedName("enableNewDolphinNetwork")
    public boolean enableNewDolphinNetwork;

    @SerializedName("enableBugPlayRenderFix")
    public boolean enableBugPlayRenderFix;

    @SerializedName("enablePlayProgressNotCallbackWhenPause")
    public boolean enablePlayProgressNotCallbackWhenPause;

    /**
     * An explicit true or false in the JSON still overrides each of these three initial values.
     */
    @SerializedName("enableTxGlobalCache")
    public boolean enableTxGlobalCache = true;

    @SerializedName("enableForcedProviderOfBusiness")
    public boolean enableForcedProviderOfBusiness = true;

    @SerializedName("enableUseNewFFmpeg")
    public boolean enableUseNewFFmpeg = false;

    @Override
    public String toString() {
        // Only the first eleven fields in declaration order are printed; everything from
        // androidSoftwareDecodeBlackList onward is left out. The prefix and two labels
        // (playerControlConfig, flowRateTestConfig) differ from the class and field names, which
        // matters when searching logs. Null collections print as "null".
        return "MTVodPlayerConfig{" +
                "enableABTestWhitelist=" + enableABTestWhitelist +
                ", abTestWhitelistedBusiness=" + ((abTestWhitelistedBusiness != null) ? abTestWhitelistedBusiness.toString() : null) +
                ", maxBufferSizeForMT=" + maxBufferSizeForMT +
                ", maxPreloadSizeForMT=" + maxPreloadSizeForMT +
                ", maxPreloadSizeForTX=" + maxPreloadSizeForTX +
                ", maxBufferSizeForTX=" + maxBufferSizeForTX +
                ", abProviderConfig=" + ((abProviderConfig != null) ? abProviderConfig.toString() : null) +
                ", enablePlayerDebugBoard=" + enablePlayerDebugBoard +
                ", allowShowDebugBoard= " + allowShowDebugBoard +
                ", playerControlConfig=" + ((playerGroupControlConfig != null) ? playerGroupControlConfig.toString() : null) +
                ", flowRateTestConfig=" + ((flowRateTestBidConfig != null) ? flowRateTestBidConfig.toString() : null) +
                '}';
    }

    /**
     * Getters hand out the live collections, so a caller that mutates one changes the
     * configuration for every other holder of this object.
     */
    public List<String> getAndroidSoftwareDecodeBlackList() {
        return androidSoftwareDecodeBlackList;
    }

    public boolean getEnableABTestWhitelist() {
        return enableABTestWhitelist;
    }

    public List<String> getAbTestWhitelistedBusiness() {
        return abTestWhitelistedBusiness;
    }

    public HashMap<String, Integer> getAbProviderConfig() {
        return abProviderConfig;
    }

    public boolean getEnablePlayerDebugBoard() {
        return enablePlayerDebugBoard;
    }

    public HashMap<String, Integer> getPlayerGroupControlConfig() {
        return playerGroupControlConfig;
    }

    public HashMap<String, Integer> getFlowRateTestBidConfig() {
        return flowRateTestBidConfig;
    }

    public HashMap<String, Integer> getForcedProviderOfBusiness() {
        return forcedProviderOfBusiness;
    }

    public PlayerManagerConfig getPlayerManagerConfig() {
        return playerManagerConfig;
    }

    public List<Map<String, Object>> getPlayerKernelCategoryConfig() {
        return playerKernelCategoryConfig;
    }

    public Map<String, List<Map<String, Object>>> getPlayerKernelCategoryBidConfig() {
        return playerKernelCategoryBidConfig;
    }

    public JsonElement getVodGlobalInitVodConfig() {
        return vodGlobalInitVodConfig;
    }

    public boolean getEnableReportDolphin() {
        return enableReportDolphin;
    }

    public boolean getEnableNewDolphinNetwork() {
        return enableNewDolphinNetwork;
    }

    public boolean getEnableBugPlayRenderFix() {
        return enableBugPlayRenderFix;
    }

    public boolean getEnablePlayProgressNotCallbackWhenPause() {
        return enablePlayProgressNotCallbackWhenPause;
    }

    public boolean getEnableForcedProviderOfBusiness() {
        return enableForcedProviderOfBusiness;
    }

    public boolean getEnableUseNewFFmpeg() {
        return enableUseNewFFmpeg;
    }

    /**
     * Maps the player_manager_config object: a whitelist switch, a cache size, per-tier sizes in
     * ActiveModelStrategy, and string-to-integer blacklist and whitelist maps. Absent keys read as
     * false, 0 or null.
     */
    public static class PlayerManagerConfig {
        @SerializedName("whitelistEnable")
        public boolean whitelistEnable;

        @SerializedName("activeCacheSize")
        public int activeCacheSize;

        @SerializedName("activeModelStrategy")
        public ActiveModelStrategy activeModelStrategy;

        @SerializedName("blacklist")
        public HashMap<String, Integer> blacklist;

        @SerializedName("whitelist")
        public HashMap<String, Integer> whitelist;


        public int getActiveCacheSize() {
            return activeCacheSize;
        }

        public HashMap<String, Integer> getBlacklist() {
            return blacklist;
        }

        public ActiveModelStrategy getActiveModelStrategy() {
            return activeModelStrategy;
        }

        public HashMap<String, Integer> getWhitelist() {
            return whitelist;
        }

        public boolean getWhitelistEnable() {
            return whitelistEnable;
        }

        /**
         * Four independent int sizes read from the nested activeModelStrategy object, each 0 when
         * its key is absent. This class only stores them and does not choose between them.
         */
        public static class ActiveModelStrategy {
            @SerializedName("active32BitCacheSize")
            public int active32BitCacheSize;

            @SerializedName("activeHeightCacheSize")
            public int activeHeightCacheSize;

            @SerializedName("activeMiddleCacheSize")
            public int activeMiddleCacheSize;

            @SerializedName("activeLowCacheSize")
            public int activeLowCacheSize;

            public int getActive32BitCacheSize() {
                return active32BitCacheSize;
            }

            public int getActiveHeightCacheSize() {
                return activeHeightCacheSize;
            }

            public int getActiveLowCacheSize() {
                return activeLowCacheSize;
            }

            public int getActiveMiddleCacheSize() {
                return activeMiddleCacheSize;
            }
        }
    }
}
