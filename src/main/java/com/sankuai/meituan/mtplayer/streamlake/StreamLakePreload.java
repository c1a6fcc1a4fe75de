/*
 * Adapts the Kwai media player kit's prefetcher to the Preloader interface. The constructor
 * initialises the engine through StreamLakeVodEngine. startPreload either answers at once from the
 * cache or queues a single prefetch task whose listener reports completion to the caller's
 * callback, and cancelPreload removes that task. downloadedBytes is a running total fed by the
 * finish listener and reset when the held task is replaced or cancelled. startVideoPreload is
 * startPreload with the media type fixed to video.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.video.ksmediaplayerkit.KSMediaPlayerCache;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener;
import com.kwai.video.ksmediaplayerkit.prefetcher.BasePrefetchTask;
import com.kwai.video.ksmediaplayerkit.prefetcher.HlsManifestPrefetchTask;
import com.kwai.video.ksmediaplayerkit.prefetcher.KSPrefetcher;
import com.kwai.video.ksmediaplayerkit.prefetcher.PrefetchTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;
import com.sankuai.meituan.player.vodlibrary.preload.Preloader;
import com.sankuai.meituan.player.vodlibrary.preload.StreamPreloadCallback;

/**
 * @Description 快手预加载能力封装
 */

public class StreamLakePreload implements Preloader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the single task this instance has queued. Each start that queues a task replaces it, and cancel sets it
     * to null.
     */
    public BasePrefetchTask prefetchTask;

    // 已下载的字节数，开始新的预加载或取消预加载时清零
    public long downloadedBytes;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8611396444735718108L);
    }

    public StreamLakePreload(Context context, final String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, this, changeQuickRedirect, 8343202)) {
            PatchProxy.accessDispatch(new Object[]{context, key}, this, changeQuickRedirect, 8343202);
            return;
        }
        StreamLakeVodEngine.ksInit(context);
    }

    @Override
    public void startPreload(String url, String mediaLink, final int preloadSize, long preloadTimeout, final PreloadCallback preloadCallback, final MediaType2 mediaType) {
        if (PatchProxy.isSupport(new Object[]{url, mediaLink, Integer.valueOf(preloadSize), Long.valueOf(preloadTimeout), preloadCallback, mediaType}, this, changeQuickRedirect, 3809193)) {
            PatchProxy.accessDispatch(new Object[]{url, mediaLink, Integer.valueOf(preloadSize), Long.valueOf(preloadTimeout), preloadCallback, mediaType}, this, changeQuickRedirect, 3809193);
            return;
        }
        // When the cache already holds preloadSize bytes, the finish callback fires at once and no
        // prefetch task is queued.
        if (getCachedSize(url) >= preloadSize) {
            if (preloadCallback != null) preloadCallback.onResult(url);
            return;
        }

        // Removing the earlier task keeps at most one task from this instance in the prefetcher.
        // Zeroing the counter makes the logged percentage reflect only the new task.
        if (prefetchTask != null) {
            KSPrefetcher.getInstance().removePrefetchTask(prefetchTask);
            downloadedBytes = 0;
        }

        // A negative configured priority turns the priority policy off, and tasks then get a fixed
        // priority of 2000. For example, -1 yields 2000, while a configured 500 is passed through
        // as 500.
        int priority = PlayerConfig2.getInstance().getPrefetchTaskPriority();
        if (priority < 0) {
            Log.i("StreamLakePreload", "startPreload: 优先级策略关闭 " + priority + "  hashCode = " + hashCode());
            // With no mediaLink, a plain task fetches url directly. Otherwise an HLS manifest task
            // is built from mediaLink with a max segment count of 0, and url is then used only
            // when reporting the result.
            if (TextUtils.isEmpty(mediaLink)) {
                prefetchTask = new PrefetchTask(url, "", 2000);
            } else {
                prefetchTask = new HlsManifestPrefetchTask.Builder(mediaLink, "").setMaxSegCnt(0).setPriority(2000).build();
            }
        } else {
            Log.i("StreamLakePreload", "startPreload: 优先级策略开启 " + priority + "  hashCode = " + hashCode());
            if (TextUtils.isEmpty(mediaLink)) {
                prefetchTask = new PrefetchTask(url, "", priority);
            } else {
                prefetchTask = new HlsManifestPrefetchTask.Builder(mediaLink, "").setMaxSegCnt(0).setPriority(priority).build();
            }
        }

        prefetchTask.setDownloadListener(new KSMediaPlayerDownloadListener() {
            @Override
            public void onMediaPlayerDownloadFinish(KSMediaPlayerDownloadInfo ksMediaPlayerDownloadInfo) {
                // The percentage is logged only when the info carries a positive total, which
                // avoids dividing by zero. For example, 300 downloaded bytes out of 1200 logs
                // 0.25. The counter accumulates across finish events until the task is replaced or
                // cancelled.
                if (ksMediaPlayerDownloadInfo != null && ksMediaPlayerDownloadInfo.totalBytes > 0) {
                    addDownloadedBytes(StreamLakePreload.this, ksMediaPlayerDownloadInfo.downloadBytes);
                    Log.i("StreamLakePreload", "onMediaPlayerDownloadFinish:下载的百分比 " + ((getDownloadedBytes(StreamLakePreload.this)) * 1.0f / ksMediaPlayerDownloadInfo.totalBytes) + "  hashCode = " + StreamLakePreload.this.hashCode() + "\n url = " + ksMediaPlayerDownloadInfo.uri);
                } else {
                    Log.i("StreamLakePreload", "onMediaPlayerDownloadFinish:无下载信息   hashCode = " + StreamLakePreload.this.hashCode());
                }
                // onResult fires on every finish event, whether or not download info was present.
                // Callbacks that are StreamPreloadCallback also receive the info mapped with the
                // media type captured at start.
                if (preloadCallback != null) preloadCallback.onResult(url);
                if (preloadCallback instanceof StreamPreloadCallback) {
                    ((StreamPreloadCallback) preloadCallback).onInfo(StreamLakeInfoMapper.convertDownloadInfo(ksMediaPlayerDownloadInfo, mediaType));
                }
            }

            @Override
            public void onMediaPlayerDownloadProgress(KSMediaPlayerDownloadInfo ksMediaPlayerDownloadInfo) {
                // Progress events are only logged and are not forwarded to the caller.
                Log.i("StreamLakePreload", " onMediaPlayerDownloadProgress " + ksMediaPlayerDownloadInfo);
            }
        });
        // The task is queued only after its listener is attached, so finish events can reach the
        // callback.
        KSPrefetcher.getInstance().addTask(prefetchTask);
    }

    @Override
    public void cancelPreload(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 11046354)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 11046354);
            return;
        }
        // Removes whatever task is held, regardless of the url passed in. It does nothing when no
        // task is held.
        if (prefetchTask != null) {
            KSPrefetcher.getInstance().removePrefetchTask(prefetchTask);
            prefetchTask = null;
            downloadedBytes = 0;
        }
    }

    /**
     * Static accessors let the anonymous listener read and update this instance's counter.
     * addDownloadedBytes returns the new total.
     */
    public static long getDownloadedBytes(StreamLakePreload preload) {
        return preload.downloadedBytes;
    }

    public static long addDownloadedBytes(StreamLakePreload preload, long bytes) {
        return preload.downloadedBytes += bytes;
    }

    @Override
    public long getCachedSize(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 3313421)) {
            return (long) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 3313421);
        }
        // Reads the bytes already cached for this url from the player kit. startPreload compares
        // this value against preloadSize to decide whether to skip prefetching.
        return KSMediaPlayerCache.getCachedSizeWithUrl(url);
    }

    @Override
    public void startVideoPreload(String videoUrl, String mediaLink, int preloadSize, long preloadTimeout,
                                  PreloadCallback preloadCallback) {
        if (PatchProxy.isSupport(new Object[]{videoUrl, mediaLink, Integer.valueOf(preloadSize), Long.valueOf(preloadTimeout), preloadCallback}, this, changeQuickRedirect, 6490373)) {
            PatchProxy.accessDispatch(new Object[]{videoUrl, mediaLink, Integer.valueOf(preloadSize), Long.valueOf(preloadTimeout), preloadCallback}, this, changeQuickRedirect, 6490373);
            return;
        }
        // Delegates with the media type fixed to VIDEO, so any StreamPreloadCallback info is
        // mapped as video.
        startPreload(videoUrl, mediaLink, preloadSize, preloadTimeout, preloadCallback, MediaType2.VIDEO);
    }
}
