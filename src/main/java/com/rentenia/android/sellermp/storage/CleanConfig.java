/*
 * Gson-mapped settings for storage cleaning: a global on/off flag and per-scenario limits keyed by
 * the scenario name that StorageCleaner.cleanByKey looks up.
 */
package com.rentenia.android.sellermp.storage;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class CleanConfig {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3076502936077870302L);
    }

    @SerializedName("enable")
    public boolean enabled;

    @SerializedName("limitSizeConfig")
    public Map<String, LimitSizeConfig> limitSizeConfigs;

    /**
     * Gson runs this no-arg constructor, so fields absent from the JSON keep these defaults:
     * cleaning off and an empty map.
     */
    public CleanConfig() {
        this.enabled = false;
        limitSizeConfigs = new HashMap<>();
    }

    public static class LimitSizeConfig {

        @SerializedName("tempDirSizeLimit")
        public int tempDirSizeLimit;

        @SerializedName("usrTmpFilesSizeLimit")
        public int usrTmpFilesSizeLimit;

        @SerializedName("cleanDuration")
        public int cleanDuration;

        @SerializedName("retryCount")
        public int retryCount;

        /**
         * Defaults used when a scenario has no entry. Both size limits are -1 and are passed
         * unchanged to the cleaner. The interval is 24 hours (hours, per
         * CleanTimeStore.shouldClean), and 3 failures are allowed before the time is recorded.
         */
        public LimitSizeConfig() {
            tempDirSizeLimit = -1;
            usrTmpFilesSizeLimit = -1;
            this.cleanDuration = 24;
            this.retryCount = 3;
        }
    }
}
