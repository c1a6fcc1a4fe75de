/*
 * Carries one video's id and source urls, plus a preload size, for the player helpers in this
 * package. PreFetcher passes the whole object to AdaptiveStreamUtil to choose a stream and reads
 * getPreloadSizeKB. Only the id and the main url are needed at construction. The codec-specific
 * urls, the adaptive-stream url and the preload size are set afterwards and may stay null or 0.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * 视频信息
 */
public class VideoInfo {
    private String videoId;
    private String videoUrl;
    private String videoUrlH264;
    private String videoUrlH265;
    private String adaptationStream;
    private JSONObject adaptationJsonObject;
    private String adaptationStreamUrl;
    private JSONObject extraJsonObject;
    /**
     * Held in KB; it stays 0 until set, and PreFetcher replaces 0 with its 256 KB default.
     */
    private int preloadSizeKB;

    /**
     * 构造
     * @param videoId 视频id
     * @param videoUrl 视频url
     */
    public VideoInfo(@NonNull String videoId, @NonNull String videoUrl) {
        // The annotations are not checked at run time, so a null id or url is stored as given.
        this.videoId = videoId;
        this.videoUrl = videoUrl;
    }

    public JSONObject getAdaptationJsonObject() {
        return this.adaptationJsonObject;
    }

    public String getAdaptationStream() {
        return this.adaptationStream;
    }

    public String getAdaptationStreamUrl() {
        return this.adaptationStreamUrl;
    }

    public JSONObject getExtraJsonObject() {
        return extraJsonObject;
    }

    public int getPreloadSizeKB() {
        return preloadSizeKB;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoUrlH264() {
        return this.videoUrlH264;
    }

    public String getVideoUrlH265() {
        return this.videoUrlH265;
    }

    /**
     * 设置自适应流地址
     * @param adaptationStreamUrl 自适应JSON地址
     */
    public void setAdaptationStreamUrl(String adaptationStreamUrl) {
        this.adaptationStreamUrl = adaptationStreamUrl;
    }

    public void setPreloadSizeKB(int preloadSizeKB) {
        this.preloadSizeKB = preloadSizeKB;
    }

    public void setVideoUrlH264(String videoUrlH264) {
        this.videoUrlH264 = videoUrlH264;
    }

    public void setVideoUrlH265(String videoUrlH265) {
        this.videoUrlH265 = videoUrlH265;
    }

    @Override
    public String toString() {
        // Leaves out the adaptive-stream url and the extra JSON object.
        return "MTVBVideoInfo{" +
                "mVideoId='" + videoId + '\'' +
                ", mVideoUrl='" + videoUrl + '\'' +
                ", mVideoUrlH264='" + videoUrlH264 + '\'' +
                ", mVideoUrlH265='" + videoUrlH265 + '\'' +
                ", mAdaptationStream='" + adaptationStream + '\'' +
                ", mAdaptationJsonObject=" + adaptationJsonObject +
                ", mPreloadSizeKB=" + preloadSizeKB +
                '}';
    }
}
