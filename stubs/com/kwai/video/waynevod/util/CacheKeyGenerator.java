// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): maps a url to its cache key.
package com.kwai.video.waynevod.util;

public interface CacheKeyGenerator {
    String generateCacheKey(String url);
}
