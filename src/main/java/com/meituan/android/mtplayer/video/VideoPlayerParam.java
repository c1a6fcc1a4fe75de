/*
 * getUrl and getPlayUrl both return the url given to the constructor, which MTVideoPlayerView
 * opens. The cache config is only stored and handed back, and playback here never reads it.
 * cacheEnabled is only ever set to false, so isCacheEnabled always returns false.
 */
package com.meituan.android.mtplayer.video;

import android.content.Context;
import android.util.Log;

import com.meituan.android.mtplayer.video.proxy.CacheConfig;

/**
 * One video source for MTVideoPlayerView: its url and cache settings. There is no local cache proxy in
 * this build, so enabling the cache is reported as unavailable and the url is played directly.
 */
public class VideoPlayerParam {
    private final String url;
    private CacheConfig cacheConfig;
    private boolean cacheEnabled;

    public VideoPlayerParam(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The address handed to the media player. */
    public String getPlayUrl() {
        return url;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    /** Asks for the local video cache named cacheName; returns false because no cache proxy is available. */
    public boolean enableVideoCache(Context context, String cacheName) {
        Log.w("VideoPlayerParam", "video cache " + cacheName + " unavailable, playing " + url + " directly");
        cacheEnabled = false;
        return false;
    }

    /** Bytes of this video held in the local cache; 0 without a cache. */
    public long getCachedLength() {
        return 0L;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void release() {
        // Only the cache config is dropped; the url stays usable.
        cacheConfig = null;
    }
}
