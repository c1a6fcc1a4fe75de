/*
 * Groups the source addresses of one video and answers two questions about them: whether any
 * source is present, and whether another instance differs.
 */
package com.meituan.android.msi_video.bean;

import android.text.TextUtils;

/** The sources of one video: plain url, H.264/H.265 variants, adaptive-stream manifest, and its id. */
public class VideoSize {
    public String url;
    public String h264Url;
    public String h265Url;
    public String adaptationUrl;
    public String videoId;

    public VideoSize(String url, String h264Url, String h265Url, String adaptationUrl, String videoId) {
        this.url = url;
        this.h264Url = h264Url;
        this.h265Url = h265Url;
        this.adaptationUrl = adaptationUrl;
        this.videoId = videoId;
    }

    /** Playable when any source is given. */
    public boolean isValid() {
        // Empty strings count as absent, so all-empty sources are invalid. videoId alone does not
        // make a video playable.
        return !TextUtils.isEmpty(url) || !TextUtils.isEmpty(h264Url) || !TextUtils.isEmpty(h265Url)
                || !TextUtils.isEmpty(adaptationUrl);
    }

    public boolean isDifferent(VideoSize other) {
        // True for a null other or when any field differs, videoId included. TextUtils.equals
        // treats two nulls as equal.
        return other == null || !TextUtils.equals(url, other.url) || !TextUtils.equals(h264Url, other.h264Url)
                || !TextUtils.equals(h265Url, other.h265Url) || !TextUtils.equals(adaptationUrl, other.adaptationUrl)
                || !TextUtils.equals(videoId, other.videoId);
    }
}
