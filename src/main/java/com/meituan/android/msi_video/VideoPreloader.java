/*
 * Wraps a PreFetcher configured from a video URL and a cache key. It starts and stops a preload
 * and relays the result status string to an optional listener. The fetcher is built in the
 * constructor, so startPreload and cancelPreload call it directly. The listener field is read only
 * when a result arrives, not when the preload starts.
 */
package com.meituan.android.msi_video;

import android.content.Context;

import com.sankuai.meituan.mtvodbusiness.BusinessConfig;
import com.sankuai.meituan.mtvodbusiness.PreFetcher;
import com.sankuai.meituan.mtvodbusiness.VideoInfo;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;

public class VideoPreloader {
    public PreloadListener listener;
    public PreFetcher preloader;

    public VideoPreloader(Context context, VideoSource source, PreloadParams params) {
        // A missing source or params falls back to an empty string instead of throwing.
        String videoUrl = source != null ? source.url : "";
        String cacheKey = params != null ? params.cacheKey : "";
        VideoInfo videoInfo = new VideoInfo("", cacheKey);
        videoInfo.setPreloadSizeKB(0);
        BusinessConfig businessConfig = new BusinessConfig.BusinessConfigBuilder("", videoUrl).build();
        preloader = new PreFetcher(context, businessConfig, videoInfo);
    }

    public void setListener(PreloadListener listener) {
        if (preloader == null) {
            return;
        }
        this.listener = listener;
    }

    public void startPreload() {
        preloader.startPreload(new PreloadCallback() {
            @Override
            public void onResult(String s) {
                // The listener is read at callback time, so one set after startPreload still gets
                // the result.
                if (listener != null) {
                    listener.onPreload(s);
                }
            }
        });
    }

    public void cancelPreload() {
        preloader.stopPreload();
    }
}
