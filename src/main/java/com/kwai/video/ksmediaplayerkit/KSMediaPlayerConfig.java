/*
 * Static entry points for one-time SDK setup and a few global settings. All three init overloads
 * call KSMediaPlayerGlobals.init; when a value is omitted, enableMultiThreadInit defaults to false
 * and a null strategy is passed. KSConfigInitStrategy collects flags through chained setters, and
 * build() copies them into the library's ConfigInitStrategy. The other methods write into or read
 * from global holders such as HodorConfig, LogConfig, PlayerEnv and CostTimeRecorder, so their
 * effect is process-wide rather than per player.
 */
package com.kwai.video.ksmediaplayerkit;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.kwai.player.stats.CostTimeRecorder;
import com.kwai.video.hodor.HodorConfig;
import com.kwai.video.ksmediaplayerkit.config.LogConfig;
import com.kwai.video.ksmediaplayerkit.config.PlayerConfig;
import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogListener;
import com.kwai.video.ksmediaplayerkit.player.KSMediaPlayerGlobals;
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerUtils;
import com.kwai.video.player.PlayerEnv;
import com.kwai.video.waynecommon.config.CronetStrategy;

import java.util.Map;

@Keep
public class KSMediaPlayerConfig {

    public static void init(@NonNull Context context, @NonNull String appKey, String channel) {
        KSMediaPlayerGlobals.init(context, appKey, channel, false);
    }


    public static void init(@NonNull Context context, @NonNull String appKey, String channel, boolean enableMultiThreadInit) {
        KSMediaPlayerGlobals.init(context, appKey, channel, enableMultiThreadInit);
    }

    public static void init(@NonNull Context context, @NonNull String appKey, String channel, boolean enableMultiThreadInit, KSConfigInitStrategy configInitStrategy ) {
        // build() runs once per call, so the strategy's state is captured at this point; a null
        // strategy is forwarded as null.
        KSMediaPlayerGlobals.init(context, appKey, channel, enableMultiThreadInit, configInitStrategy != null ? configInitStrategy.build() : null);
    }

    public static void setLogListener(KSMediaPlayerLogListener logListener){
        LogConfig.setLogListener(logListener);
    }

    public static boolean isSupportHwDecode(){
        // True only when the global decode type is exactly 1, the same value the builder copies
        // into player options.
        return KSMediaPlayerGlobals.hwDecodeType == 1;
    }

    public static boolean isSupportHDR() {
        return PlayerConfig.getInstance().isSupportHdr();
    }


    public static void setMaxScopeBytes(long maxScopeBytes) {
        HodorConfig.setScopeMaxBytes(maxScopeBytes);
    }

    public static void setFirstFlushBytes(long firstFlushBytes) {
        HodorConfig.setFirstFlushBytes(firstFlushBytes);
    }

    @Deprecated
    public static void setDeviceId(String deviceId) {
        KSMediaPlayerUtils.setDeviceId(deviceId);
    }

    @Deprecated
    public static void setEnableForcePendingVideoReady(boolean enableForcePendingVideoReady) {
        // Writes a static field directly, so it affects every user of PlayerEnv in the process.
        PlayerEnv.enableForcePendingVideoReady = enableForcePendingVideoReady;
    }
    /**
     * Returns whatever map the recorder currently holds, without copying it here.
     */
    public static Map<String, Long> getCostTime() {
        return CostTimeRecorder.getInstance().getCostTime();
    }

    @Keep
    public static class KSConfigInitStrategy {

        /**
         * Fields left unset stay false or null, and build() passes those defaults on as they are.
         */
        private boolean forceAsyncOtherInit;
        private boolean forceAsyncParseVodConfig;
        private boolean forceAsyncParseLiveConfig;
        private boolean forceAsyncParseAegonConfig;
        private String hornVodConfig;
        private CronetStrategy cronetStrategy;
        private boolean openLog;

        public KSConfigInitStrategy setForceAsyncOtherInit(boolean forceAsyncOtherInit) {
            this.forceAsyncOtherInit = forceAsyncOtherInit;
            return this;
        }

        public KSConfigInitStrategy setForceAsyncParseVodConfig(boolean forceAsyncParseVodConfig) {
            this.forceAsyncParseVodConfig = forceAsyncParseVodConfig;
            return this;
        }

        public KSConfigInitStrategy setForceAsyncParseLiveConfig(boolean forceAsyncParseLiveConfig) {
            this.forceAsyncParseLiveConfig = forceAsyncParseLiveConfig;
            return this;
        }

        public KSConfigInitStrategy setForceAsyncParseAegonConfig(boolean forceAsyncParseAegonConfig) {
            this.forceAsyncParseAegonConfig = forceAsyncParseAegonConfig;
            return this;
        }

        public KSConfigInitStrategy setHornVodConfig(String hornVodConfig) {
            this.hornVodConfig = hornVodConfig;
            return this;
        }

        public KSConfigInitStrategy setCronetStrategy(CronetStrategy cronetStrategy) {
            this.cronetStrategy = cronetStrategy;
            return this;
        }

        public KSConfigInitStrategy setOpenLog(boolean openLog) {
            this.openLog = openLog;
            return this;
        }

        /**
         * Each call makes a new library object, so changing this strategy afterwards does not
         * alter strategies already built.
         */
        public com.kwai.video.waynecommon.init.ConfigInitStrategy build() {
            com.kwai.video.waynecommon.init.ConfigInitStrategy configInitStrategy = new com.kwai.video.waynecommon.init.ConfigInitStrategy();

            configInitStrategy.setForceAsyncOtherInit(forceAsyncOtherInit);
            configInitStrategy.setForceAsyncParseVodConfig(forceAsyncParseVodConfig);
            configInitStrategy.setForceAsyncParseLiveConfig(forceAsyncParseLiveConfig);
            configInitStrategy.setForceAsyncParseAegonConfig(forceAsyncParseAegonConfig);

            configInitStrategy.setHornVodConfig(hornVodConfig);
            configInitStrategy.setOpenLog(openLog);
            configInitStrategy.setCronetStrategy(cronetStrategy);

            return configInitStrategy;
        }
    }

}
