/*
 * Static wrappers over the video cache utilities. Most methods first check
 * KSMediaPlayerGlobals.isInitialized() and return false, 0, -1 or nothing when initialization has
 * not happened. The overloads taking a playerType, deleteCache and getCacheBytesByEvictStrategy
 * skip that check and call straight through. setCacheKeyGenerator adapts the kit's own key
 * interface to the library's.
 */
package com.kwai.video.ksmediaplayerkit;

import android.support.annotation.Keep;

import com.kwai.video.ksmediaplayerkit.player.KSMediaPlayerGlobals;
import com.kwai.video.waynevod.util.CacheKeyGenerator;
import com.kwai.video.waynevod.util.VodCacheUtils;

@Keep
public class KSMediaPlayerCache {
	
	public static boolean isFullyCached(String dataSource){
	    // Passes a null cache key, so the lookup depends on the URL alone.
	    return isFullyCached(dataSource, null);
    }

	public static boolean isFullyCached(String dataSource, String cacheKey){
		if (!KSMediaPlayerGlobals.isInitialized()) {
			return false;
		}
		return VodCacheUtils.isFullyCached(dataSource, cacheKey);
	}

    public static long getCachedSize(String dataSource, String cacheKey){
        if (!KSMediaPlayerGlobals.isInitialized()) {
            return 0L;
        }
        return VodCacheUtils.getCachedSize(dataSource, cacheKey);
    }

    public static long getCachedSizeWithUrl(String dataSource){
        return getCachedSize(dataSource, null);
    }

    public static long getCachedSize(String dataSource, int playerType){
        // Unlike the cacheKey overload, this one has no initialization guard.
        return VodCacheUtils.getCachedSize(dataSource, playerType);
    }

	public static void clearCache(){
		if (!KSMediaPlayerGlobals.isInitialized()) {
			return;
		}
		KSMediaPlayerGlobals.clearAllCache();
	}

    public static void deleteCache(String dataSource, int playerType){
        VodCacheUtils.deleteCache(dataSource, playerType);
    }

    public static long getTotalCachedSize(){
        if (!KSMediaPlayerGlobals.isInitialized()) {
            return 0;
        }
        return VodCacheUtils.getTotalCachedSize();
    }

    public static long getCacheBytesByEvictStrategy(int cacheSize, String evictStrategy){
        return KSMediaPlayerGlobals.getBytesByEvictStrategy(cacheSize, evictStrategy);
    }

    public static int clearMediaCacheFilesByEvictStrategy(int sizeMB, String evictStrategy){
        if (!KSMediaPlayerGlobals.isInitialized()) {
            // -1 is returned only for the uninitialized case; otherwise the value comes from
            // clearByEvictStrategy.
            return -1;
        }
        return KSMediaPlayerGlobals.clearByEvictStrategy(sizeMB, evictStrategy);
    }

    public static void setCacheKeyGenerator(KSCacheKeyGenerator keyGenerator){
        if (keyGenerator != null) {
            // Wraps the caller's generator so that each URL the library asks about is passed to
            // getCacheKey; null is passed through unchanged.
            VodCacheUtils.setCacheKeyGenerator(new CacheKeyGenerator() {
                @Override
                public String generateCacheKey(String url) {
                    return keyGenerator.getCacheKey(url);
                }
            });
        } else {
            VodCacheUtils.setCacheKeyGenerator(null);
        }
    }

    public interface KSCacheKeyGenerator {
        String getCacheKey(String dataSource);
    }
}
