// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): global SDK init. It keeps the context, joins the kit's log adapter, hands the app's VOD config to the SDK config and tries
// to load the native kernel; without it the kit plays through the system player.
package com.kwai.video.ksmediaplayerkit.player;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import com.kwai.video.ksmediaplayerkit.config.PlayerConfig;
import com.kwai.video.ksmediaplayerkit.logger.LogManager;
import com.kwai.video.ksmediaplayerkit.logger.LogReporterAdapter;
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerUtils;
import com.kwai.video.player.KwaiPlayerInitializer;
import com.kwai.video.waynecommon.init.ConfigInitStrategy;
import com.kwai.video.waynevod.config.remote.WayneConfigManager;

public class KSMediaPlayerGlobals {
    /** 1 when the device has a hardware H.264 decoder, else 0. */
    public static volatile int hwDecodeType;
    public static volatile Context context;
    public static volatile String appKey;
    public static volatile String channel;
    private static volatile boolean initialized;

    public static void init(Context context, String appKey, String channel, boolean enableMultiThreadInit) {
        init(context, appKey, channel, enableMultiThreadInit, null);
    }

    public static synchronized void init(Context context, String appKey, String channel, boolean enableMultiThreadInit, ConfigInitStrategy strategy) {
        KSMediaPlayerGlobals.context = context.getApplicationContext();
        KSMediaPlayerGlobals.appKey = appKey;
        KSMediaPlayerGlobals.channel = channel;
        KSMediaPlayerUtils.initialize(KSMediaPlayerGlobals.context, null);
        LogManager.getInstance().setListener(new LogReporterAdapter(KSMediaPlayerGlobals.context));
        if (strategy != null && !TextUtils.isEmpty(strategy.hornVodConfig)) {
            WayneConfigManager.getInstance().getConfigProvider().putConfig("ksvodplayer", strategy.hornVodConfig);
            PlayerConfig.getInstance().loadConfig();
        }
        hwDecodeType = hasHardwareAvcDecoder() ? 1 : 0;
        KwaiPlayerInitializer.init();
        initialized = true;
    }

    private static boolean hasHardwareAvcDecoder() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder() || info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Prefetch and cache tools need the native download engine. */
    public static boolean isEnabled() {
        return initialized && KwaiPlayerInitializer.isInitialized();
    }

    public static void clearAllCache() {
        java.io.File dir = context == null ? null : new java.io.File(context.getCacheDir(), "ks_media_cache");
        java.io.File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (java.io.File f : files) {
                f.delete();
            }
        }
    }

    /** Bytes over the MB budget under the strategy ("lru" counts every cached file). */
    public static long getBytesByEvictStrategy(int cacheSizeMb, String evictStrategy) {
        long total = com.kwai.video.waynevod.util.VodCacheUtils.getTotalCachedSize();
        return Math.max(0, total - cacheSizeMb * 1024L * 1024L);
    }

    /** Deletes oldest cache files until the cache fits in sizeMB; returns how many were deleted. */
    public static int clearByEvictStrategy(int sizeMb, String evictStrategy) {
        java.io.File dir = context == null ? null : new java.io.File(context.getCacheDir(), "ks_media_cache");
        java.io.File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long over = getBytesByEvictStrategy(sizeMb, evictStrategy);
        int count = 0;
        for (java.io.File f : files) {
            if (over <= 0) {
                break;
            }
            over -= f.length();
            if (f.delete()) {
                count++;
            }
        }
        return count;
    }
}
