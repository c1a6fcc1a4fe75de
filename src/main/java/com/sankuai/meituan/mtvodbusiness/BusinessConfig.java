/*
 * Holds a set of playback options for one business channel, and the nested builder is the only way
 * to create one because the constructor is private. The builder's constructor fixes the channel
 * and business ids and seeds defaults. The two setters add the extra-info map and the shared-pool
 * key. build copies every builder field into a new config. The config itself has getters only, so
 * after it is built its state changes only through the map and pool key it holds by reference.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.support.annotation.NonNull;

import com.sankuai.meituan.player.vodlibrary.manager.share.PoolKey;

import java.util.Map;

/**
 * 业务配置
 */
public class BusinessConfig {

    private boolean preloadEnabled;

    private boolean pauseOnBackground;

    private boolean autoRetryEnabled;

    /**
     * Defaults to true in the builder, unlike the other boolean options, which start false.
     */
    private boolean preConnect;

    private boolean autoPlay;

    private String businessId;

    private String channelId;

    /**
     * 用户传入的额外信息
     */
    private Map<String, String> extraInfo;

    private String userAgent;

    /**
     * Interval in milliseconds; the builder seeds it with 100.
     */
    private int progressIntervalMs;

    /**
     * Held by reference exactly as passed to the builder's setShareInfo; no copy is made.
     */
    private PoolKey shareInfo;

    private boolean hardwareDecode;

    private boolean lowLatency;

    private boolean statsEnabled;

    private long timeoutMs;

    private String traceId;

    /**
     * Private so instances come only from BusinessConfigBuilder.build, which assigns the fields
     * directly.
     */
    private BusinessConfig() {
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isPauseOnBackground() {
        return pauseOnBackground;
    }

    public boolean isAutoRetryEnabled() {
        return autoRetryEnabled;
    }

    public boolean isPreConnect() {
        return preConnect;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Returns the very map given to setExtraInfo, or null if none was set, so later changes the
     * caller makes to that map show through here.
     */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        // Includes only the business id, pre-connect flag, channel id, progress interval and extra
        // info; the other fields are left out of the text.
        return "MTVodBusinessConfig{" +
                "mBusinessId='" + businessId + '\'' +
                ", mPreConnect=" + preConnect +
                ", mChannelId='" + channelId + '\'' +
                ", mProgressIntervalMs=" + progressIntervalMs +
                ", mExtraInfo=" + extraInfo +
                '}';
    }

    public PoolKey getShareInfo() {
        return shareInfo;
    }

    public boolean isHardwareDecode() {
        return hardwareDecode;
    }

    public int getProgressIntervalMs() {
        return progressIntervalMs;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isLowLatency() {
        return lowLatency;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }

    /**
     * One builder can call build several times; each result gets its own copy of the field values
     * but shares the same extraInfo map and shareInfo object.
     */
    public static class BusinessConfigBuilder {

        private boolean preloadEnabled;

        private boolean pauseOnBackground;

        private boolean autoRetryEnabled;

        private boolean preConnect;

        private boolean autoPlay;

        private String businessId;

        private String channelId;

        /**
         * 用户传入的额外信息
         */
        private Map<String, String> extraInfo;

        private String userAgent;

        private int progressIntervalMs;

        private boolean hardwareDecode;

        private PoolKey shareInfo;

        private boolean lowLatency;

        private boolean statsEnabled;

        private long timeoutMs;

        private String traceId;

        /**
         * Turns pre-connect on, sets a 100 ms progress interval and turns preload and auto-retry
         * off. Every other field keeps its Java default of false, 0 or null. The ids are stored as
         * given, because the support annotations do not reject null at run time.
         */
        public BusinessConfigBuilder(@NonNull String channelId, @NonNull String businessId) {
            this.preConnect = true;
            this.progressIntervalMs = 100;
            this.preloadEnabled = false;
            this.autoRetryEnabled = false;
            this.businessId = businessId;
            this.channelId = channelId;
        }

        /**
         * 构建业务配置
         *
         * @return 业务配置
         */
        public BusinessConfig build() {
            // Each call makes a new object, so replacing the map or pool key on this builder later
            // does not change configs that were already built.
            BusinessConfig businessConfig = new BusinessConfig();
            businessConfig.businessId = this.businessId;
            businessConfig.preConnect = this.preConnect;
            businessConfig.channelId = this.channelId;
            businessConfig.progressIntervalMs = this.progressIntervalMs;
            businessConfig.preloadEnabled = this.preloadEnabled;
            businessConfig.autoRetryEnabled = this.autoRetryEnabled;
            businessConfig.pauseOnBackground = this.pauseOnBackground;
            businessConfig.extraInfo = this.extraInfo;
            businessConfig.lowLatency = this.lowLatency;
            businessConfig.autoPlay = this.autoPlay;
            businessConfig.statsEnabled = this.statsEnabled;
            businessConfig.userAgent = this.userAgent;
            businessConfig.timeoutMs = this.timeoutMs;
            businessConfig.traceId = this.traceId;
            businessConfig.shareInfo = this.shareInfo;
            businessConfig.hardwareDecode = this.hardwareDecode;
            return businessConfig;
        }

        /**
         * Stores the map reference itself, and null is accepted and comes back from getExtraInfo
         * as null; returns the builder for chaining.
         */
        public BusinessConfigBuilder setExtraInfo(Map<String, String> extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        /**
         * Stores the pool key by reference and returns the builder so calls can be chained.
         */
        public BusinessConfigBuilder setShareInfo(PoolKey shareInfo) {
            this.shareInfo = shareInfo;
            return this;
        }
    }
}
