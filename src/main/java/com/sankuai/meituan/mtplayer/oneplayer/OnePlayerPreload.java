/*
 * Implements the Preloader interface through the player's video cache: every query or preload
 * request builds a VideoPlayerParam for the URL with caching enabled and reads how much is cached.
 * The constructor ignores the id, and cancelPreload does nothing.
 */
package com.sankuai.meituan.mtplayer.oneplayer;

import android.content.Context;

import com.meituan.android.mtplayer.video.VideoPlayerParam;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;
import com.sankuai.meituan.player.vodlibrary.preload.Preloader;

public class OnePlayerPreload implements Preloader {
    static {
        PaladinFacade.recordId(2224732274878261799L);
    }
    public Context context;

    public OnePlayerPreload(Context context, String id) {
        this.context = context;
    }

    /**
     * Creates a VideoPlayerParam for the path, enables the video cache under the named cache with
     * the stored context, and returns its cached length.
     */
    public long preload(String path) {
        VideoPlayerParam param = new VideoPlayerParam(path);
        param.enableVideoCache(context, "MRNVideoCache");
        return param.getCachedLength();
    }

    @Override
    public long getCachedSize(String url) {
        // Cached size is found by running the same cache setup as preloading, so querying also
        // enables caching for the URL.
        return preload(url);
    }

    /** Preloading goes through the video cache; without it nothing is fetched and the callback is not called. */
    @Override
    public void startPreload(String url, String ssid, int virDefinition, long freeSize, PreloadCallback callback, MediaType2 mediaType2) {
        preload(url);
    }

    @Override
    public void startVideoPreload(String url, String ssid, int virDefinition, long freeSize, PreloadCallback callback) {
        // Plain video preloads go through startPreload with the media type fixed to VIDEO; the
        // remaining arguments are not used there.
        startPreload(url, ssid, virDefinition, freeSize, callback, MediaType2.VIDEO);
    }

    @Override
    public void cancelPreload(String url) {
    }
}
