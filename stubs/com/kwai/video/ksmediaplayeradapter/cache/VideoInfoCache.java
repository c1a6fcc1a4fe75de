// Stand-in for the StreamLake player adapter SDK (no registry serves it): play info cached by video id.
package com.kwai.video.ksmediaplayeradapter.cache;

import com.kwai.video.ksmediaplayeradapter.model.VideoInfo;

import java.util.concurrent.ConcurrentHashMap;

public class VideoInfoCache {
    private static final VideoInfoCache INSTANCE = new VideoInfoCache();
    private final ConcurrentHashMap<String, VideoInfo> cache = new ConcurrentHashMap<>();

    public static VideoInfoCache getInstance() {
        return INSTANCE;
    }

    public VideoInfo get(String videoId) {
        return videoId == null ? null : cache.get(videoId);
    }

    public void put(String videoId, VideoInfo info) {
        if (videoId != null && info != null) {
            cache.put(videoId, info);
        }
    }

    public void remove(String videoId) {
        if (videoId != null) {
            cache.remove(videoId);
        }
    }
}
