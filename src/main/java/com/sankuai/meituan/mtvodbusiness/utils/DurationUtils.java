/*
 * Picks a length from CacheSizeHelper: the cached length when a cached URL is given, otherwise the
 * content length of the source URL.
 */
package com.sankuai.meituan.mtvodbusiness.utils;

import android.text.TextUtils;

import com.sankuai.meituan.player.vodlibrary.utils.CacheSizeHelper;

public class DurationUtils {
    public static long getDuration(String url, String cachedUrl) {
        // A null or empty cachedUrl falls back to the source URL.
        if (!TextUtils.isEmpty(cachedUrl)) {
            return CacheSizeHelper.getCachedLength(cachedUrl);
        } else {
            return CacheSizeHelper.getContentLength(url);
        }
    }

    public static long parseDuration(String url) {
        return CacheSizeHelper.getContentLength(url);
    }
}
