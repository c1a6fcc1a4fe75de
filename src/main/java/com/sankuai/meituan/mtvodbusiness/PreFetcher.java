/*
 * Preloads the start of one video or audio stream through a Preloader that PlayerFactory creates
 * for the configured business id. The constructor picks the stream once from the VideoInfo via
 * AdaptiveStreamUtil. startPreload and stopPreload both reuse that stream's url, so a stop cancels
 * the same preload that a start began.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mtvodbusiness.adaptivestream.AdaptiveStreamUtil;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSource;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;
import com.sankuai.meituan.player.vodlibrary.preload.Preloader;

/**
 * 预加载器
 */
public class PreFetcher {

    private VideoInfo videoInfo;
    private StreamSource adaptiveStream;
    private Preloader preloader;

    private CachedPlayer.VideoType mediaType;

    public PreFetcher(Context context, @NonNull BusinessConfig businessConfig, @NonNull VideoInfo videoInfo){
        // Uses video as the media type when none is given.
        this(context, businessConfig, videoInfo, CachedPlayer.VideoType.VIDEO);
    }
    /**
     * 构造
     *
     * @param context            上下文
     * @param businessConfig     业务配置
     * @param videoInfo          视频信息
     */
    public PreFetcher(Context context, @NonNull BusinessConfig businessConfig, @NonNull VideoInfo videoInfo, CachedPlayer.VideoType type) {
        this.mediaType = type;
        this.videoInfo = videoInfo;
        String businessId = businessConfig.getBusinessId();
        // TextUtils.isEmpty is true for null as well as an empty string, so a missing id reaches
        // the factory as an empty string.
        businessId = TextUtils.isEmpty(businessId) ? "" : businessId;
        // The stream returned by nextUrl(false) supplies the url and manifest used later; if it is
        // null, both start and stop do nothing.
        adaptiveStream = AdaptiveStreamUtil.createFromVideoInfo(videoInfo).nextUrl(false);
        preloader = PlayerFactory.createVodPreload(context, businessId);
    }

    private MediaType2 getMediaType() {
        // Only AUDIO maps to audio; VIDEO and a null type both map to video.
        return mediaType == CachedPlayer.VideoType.AUDIO ? MediaType2.AUDIO : MediaType2.VIDEO;
    }

    public void startPreload(PreloadCallback preloadCallback) {
        // If the preloader or the stream is missing, nothing is started and the callback is never
        // invoked, so callers must not wait on it.
        if (this.preloader == null) {
            Log.i("MTVodBusinessPreFetcher", "startPreload: mPreLoader ==null");
        } else if (this.adaptiveStream != null) {
            Log.i("MTVodBusinessPreFetcher", "startPreload: start");
            // Converts the KB setting to bytes, e.g. 512 KB gives 524288; 0, which is the
            // VideoInfo default, or any negative value falls back to 256 KB, or 262144 bytes.
            int preloadSize = videoInfo.getPreloadSizeKB() * 1024;
            if (preloadSize <= 0) {
                preloadSize = 256 * 1024;
            }
            preloader.startPreload(this.adaptiveStream.url, this.adaptiveStream.manifestJson, preloadSize, -1L, preloadCallback, getMediaType());
        }
    }

    public void stopPreload() {
        if (this.preloader != null && this.adaptiveStream != null) {
            Log.i("MTVodBusinessPreFetcher", "stopPreload: stop");
            // Cancels by url, which is the same key startPreload used.
            this.preloader.cancelPreload(this.adaptiveStream.url);
        }
    }
}
