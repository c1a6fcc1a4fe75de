/*
 * A snapshot of one StreamUrl's attributes, paired with the single address that nextSource took
 * from it. The values are copied when the source is created, so later changes to the StreamUrl do
 * not reach it. HLS sources get their manifest rebuilt from this snapshot instead of reusing the
 * StreamUrl's manifestJson.
 */
package com.sankuai.meituan.mtvodbusiness.adaptivestream;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mtvodbusiness.adaptivestream.temp.ksmanifest.KsVodManifest;

public class StreamSource {
    @NonNull
    public String url;  // 播放地址
    public int bitrate; // 码率
    public int duration; // 时长
    public int preLoadDuration; // 预加载的时长
    public int size;
    public String transcodeLabel;
    public double score; // 画质分数
    public String version;  // 画质评测算法版本号
    public String passthrough;
    public int decodeMode; // 解码模式
    public boolean isH265; // 是否265编码
    public String codec; // 视频编码
    public String decodeExtraDataB64;
    public String container;
    public String manifestJson;
    public int width;
    public int height;
    public int fps;
    public String m3u8Slice;

    /**
     * The url argument is the address already removed from streamUrl.urls, not one read from
     * streamUrl itself.
     */
    public StreamSource(@NonNull String url, @NonNull StreamSet.StreamUrl streamUrl) {
        decodeMode = 0;
        manifestJson = "";
        this.url = url;
        this.bitrate = streamUrl.bitrate;
        this.preLoadDuration = streamUrl.preLoadDuration;
        this.isH265 = streamUrl.isH265;
        this.duration = streamUrl.duration;
        this.size = streamUrl.size;
        this.transcodeLabel = streamUrl.transcodeLabel;
        this.score = streamUrl.score;
        this.version = streamUrl.version;
        this.passthrough = streamUrl.passthrough;
        this.decodeMode = streamUrl.decodeMode;
        this.codec = streamUrl.codec;
        this.decodeExtraDataB64 = streamUrl.decodeExtraDataB64;
        this.container = streamUrl.container;
        this.m3u8Slice = streamUrl.m3u8Slice;
        this.width = streamUrl.width;
        this.height = streamUrl.height;
        this.fps = streamUrl.fps;
        // This check has to run after container is copied above; otherwise it would test a null
        // container and never build the manifest.
        if (AdaptiveStreamUtil.shouldBuildManifest(container)) {
            this.manifestJson = KsVodManifest.fromUrlModule(this).toJsonString();
        }
    }
}
