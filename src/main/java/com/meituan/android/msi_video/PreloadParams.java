/*
 * Carries the cache key that VideoPreloader gives its fetcher.
 */
package com.meituan.android.msi_video;

public class PreloadParams {
    public String cacheKey;
}
