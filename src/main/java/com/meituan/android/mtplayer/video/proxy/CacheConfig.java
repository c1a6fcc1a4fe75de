/*
 * A plain settings holder: each setter only assigns its public field, with no range checks, so
 * zero or negative values pass through unchanged. This code fixes no units. VideoPlayerParam keeps
 * one instance, but playback here never reads its fields.
 */
package com.meituan.android.mtplayer.video.proxy;

/** Settings of the local video cache: download window, sizes and bitrates. */
public class CacheConfig {
    public int downloadDuration;
    public int cacheDownloadSize;
    public int videoBitrate;
    public int minCacheThreshold;
    public int videoH265Bitrate;
    public boolean enableH265;

    public void setDownloadDuration(int downloadDuration) {
        this.downloadDuration = downloadDuration;
    }

    public void setCacheDownloadSize(int cacheDownloadSize) {
        this.cacheDownloadSize = cacheDownloadSize;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setMinCacheThreshold(int minCacheThreshold) {
        this.minCacheThreshold = minCacheThreshold;
    }

    public void setVideoH265Bitrate(int videoH265Bitrate) {
        this.videoH265Bitrate = videoH265Bitrate;
    }

    public void setEnableH265(boolean enableH265) {
        this.enableH265 = enableH265;
    }
}
