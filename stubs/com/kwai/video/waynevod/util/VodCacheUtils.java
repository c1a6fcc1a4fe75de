// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): the media cache index. Cached media lives in the app cache directory
// "ks_media_cache", one file per cache key; sizes are read from those files.
package com.kwai.video.waynevod.util;

import com.kwai.video.ksmediaplayerkit.player.KSMediaPlayerGlobals;

import java.io.File;

public class VodCacheUtils {
    private static CacheKeyGenerator keyGenerator;

    public static void setCacheKeyGenerator(CacheKeyGenerator generator) {
        keyGenerator = generator;
    }

    private static File cacheDir() {
        return KSMediaPlayerGlobals.context == null ? null : new File(KSMediaPlayerGlobals.context.getCacheDir(), "ks_media_cache");
    }

    private static File cacheFile(String url, String cacheKey) {
        File dir = cacheDir();
        if (dir == null || url == null) {
            return null;
        }
        String key = cacheKey != null ? cacheKey : keyGenerator != null ? keyGenerator.generateCacheKey(url) : Integer.toHexString(url.hashCode());
        return new File(dir, key);
    }

    public static boolean isFullyCached(String url, String cacheKey) {
        File f = cacheFile(url, cacheKey);
        return f != null && new File(f.getPath() + ".complete").exists();
    }

    public static long getCachedSize(String url, String cacheKey) {
        File f = cacheFile(url, cacheKey);
        return f != null && f.exists() ? f.length() : 0L;
    }

    public static long getCachedSize(String url, int playerType) {
        return getCachedSize(url, null);
    }

    public static void deleteCache(String url, int playerType) {
        File f = cacheFile(url, null);
        if (f != null) {
            f.delete();
            new File(f.getPath() + ".complete").delete();
        }
    }

    public static long getTotalCachedSize() {
        File dir = cacheDir();
        File[] files = dir == null ? null : dir.listFiles();
        long total = 0;
        if (files != null) {
            for (File f : files) {
                total += f.length();
            }
        }
        return total;
    }
}
