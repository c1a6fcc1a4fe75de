/*
 * Collects the timings, sizes, cache state and error details of one image request in public
 * fields, and turns them into maps. toTimingMap covers durations and counts, toFullMap covers
 * nearly everything else, and toErrorMap is toFullMap plus the failure fields. Two static switches
 * control shared behaviour: listenersEnabled gates the static listener registry and its notify
 * methods, and trackingEnabled gates the markReady/whenReady handshake and the colorTag entry.
 * Listeners must be enabled before addListener is called, because listeners added while disabled
 * are dropped.
 */
package com.squareup.picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于记录图片请求过程的耗时
 *
 */
public class RequestStats {

    /**
     * 请求总耗时
     */
    public long totalDuration;
    /**
     * 排队耗时
     */
    public long queuingDuration;
    /**
     * Exported by toTimingMap only when it is non-zero.
     */
    public long queuingDurationCache;
    /**
     * 网络下载耗时
     */
    public long downloadDuration;
    /**
     * 解析成bitmap耗时
     */
    public long decodeDuration;
    /**
     * 读取缓存耗时
     */
    public long readCacheDuration;

    /**
     * 变换耗时
     */
    public long transformDuration;

    public int frameCount;    // 动图帧数
    public int maxConcurrentCount;
    public int currentDownloadCount;
    public int hitRequestCache;
    /**
     * 服务端ip
     */
    public String serverIp;

    /**
     * Starts at -1, and toFullMap always exports it, so an unset cache type appears as -1.
     */
    public int cacheType = -1;

    public long bitmapPixel;

    public long requestTime;

    public boolean isAnimation;

    public String bitmapSize;
    public String originalSize;
    public String viewSize;

    public int viewHeight;
    public int viewWidth;
    public boolean isDecodeSuccess;
    public Runnable readyCallback;
    public boolean isVenusDomain;
    public String bitmapType;
    /**
     * 自定义请求模块名
     */
    public String module;
    /**
     * 是否有变换
     */
    public boolean isTransformed;
    /**
     * 变换后大小
     */
    public String transformedSize;
    /**
     * 原始url
     */
    public String originalUrl;
    /**
     * 变换后url
     */
    public String transformedUrl;
    /**
     * 是否是抢跑请求
     */
    public boolean isPrefetch;
    /**
     * 是否为压缩图
     */
    public boolean shrinked;
    public long optimizeStrategy = 0L;
    public int bitmapPixelLevel; // bitmap像素等级

    public String traceId;

    public String mimeType;

    public boolean isSystemError;

    public boolean hitWebpHash;

    public int bitmapWidth;
    public int bitmapHeight;
    public long t1_startReqImgT;
    public long t2_startReqCacheT;
    public long t3_startQueueingT;
    public long t4_startDownloadT;
    public long t5_startDecodeT;
    public long t6_startTransformT;
    public long t7_endReqImgT;
    public int originalWidth;
    public int originalHeight;
    public boolean isAdaptiveCropStrategy;
    public long downloadSize;
    public int errCode;
    public String errorMsg;
    public String subErrMsg;
    public String pageName;
    public String loadedPageName;

    public int netErrCode;

    public boolean isSuccess;

    public String extraInfo;
    public String colorTag;
    public String cacheStrategy;

    public int retryCount = 0;

    /**
     * Defaults to -1 and is always put by toTimingMap, so an unset quality appears as -1 rather
     * than being left out.
     */
    public int webpQuality = -1;
    public String webpQualityReason;

    public boolean isAppContext = true;

    public String colorTagAbStrategyKey;

    /**
     * Both default to -1 and are always exported by toTimingMap, so unset counts appear as -1.
     */
    public int cacheTaskCount = -1;
    public int sourceTaskCount = -1;

    /**
     * Written inside synchronized markReady and read by whenReady under the same lock. Being
     * volatile also lets other threads read it without locking.
     */
    public volatile boolean ready = false;

    /**
     * Static and shared by all instances. When it is false, markReady and whenReady return at once
     * and toFullMap leaves out colorTag.
     */
    public static boolean trackingEnabled = true;

    /**
     * Guarded by synchronizing on the list itself; readers work on copies taken through
     * getListeners.
     */
    public static final List<StatsListener> listeners = new ArrayList<>();

    /**
     * When it is false, getListeners returns an empty list, both notify methods return early and
     * addListener discards its argument. Turning it off does not remove listeners that are already
     * registered.
     */
    public static volatile boolean listenersEnabled = false;

    /**
     * Copies the list under the lock so callers can iterate without holding it. A listener added
     * during a notify loop is not seen until the next notification.
     */
    public static List<StatsListener> getListeners() {
        if (!listenersEnabled) {
            return Collections.emptyList();
        }
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * Each listener's onFinished runs synchronously on the calling thread, in registration order.
     * An exception thrown by one listener stops the listeners after it.
     */
    public static void notifyFinished(RequestStats requestStats, boolean isSuccess) {
        if (!listenersEnabled) {
            return;
        }
        List<StatsListener> currentListeners = getListeners();
        for (StatsListener listener : currentListeners) {
            listener.onFinished(requestStats, isSuccess);
        }
    }

    public static void notifyProgress(RequestStats requestStats, int progress, long downloadBytes) {
        if (!listenersEnabled) {
            return;
        }
        List<StatsListener> currentListeners = getListeners();
        for (StatsListener listener : currentListeners) {
            listener.onProgress(requestStats, progress, downloadBytes);
        }
    }

    /**
     * Null is ignored, as is any listener already present by equals, so registering twice still
     * gives one call per event.
     */
    public static void addListener(StatsListener listener) {
        if (!listenersEnabled) {
            return;
        }
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Sets ready and runs any stored callback on the calling thread while holding this object's
     * lock. The stored callback is kept afterwards, so calling markReady again runs it again.
     */
    public synchronized void markReady() {
        if (!trackingEnabled) {
            return;
        }
        ready = true;
        if (readyCallback != null) {
            readyCallback.run();
        }
    }

    /**
     * Null gets code -1001 and a fixed message. Any other exception gets -1003 and its message,
     * which may itself be null. Both codes are negative, so the next toFullMap sets isSystemError
     * to true.
     */
    public void setError(Exception e) {
        if (e == null) {
            errorMsg = "only cache, but resource not found";
            errCode = -1001;
            return;
        }
        this.errorMsg = e.getMessage();
        errCode = -1003;
    }

    /**
     * Null is ignored. If markReady has already run, the callback runs at once on the caller's
     * thread. Otherwise it replaces any earlier stored callback, so only the last one registered
     * before markReady runs. Both methods lock this object, so markReady cannot run between the
     * ready check and the store.
     */
    public synchronized void whenReady(Runnable readyCallback) {
        if (!trackingEnabled || readyCallback == null) {
            return;
        }
        if (ready) {
            readyCallback.run();
        } else {
            this.readyCallback = readyCallback;
        }
    }

    public Map<String, Object> toTimingMap() {
        Map<String, Object> timingMap = new HashMap<>();
        // Zero durations and sizes are left out. totalDuration, serverIp, traceId, webpQuality and
        // the two task counts are always put, nulls included. Example: downloadDuration 0 leaves
        // no downloadDuration key, while totalDuration 0 still appears as 0.
        putIfNonZero(timingMap, "readCacheDuration", this.readCacheDuration);
        putIfNonZero(timingMap, "queuingDuration", this.queuingDuration);
        putIfNonZero(timingMap, "queuingDurationCache", this.queuingDurationCache);
        putIfNonZero(timingMap, "urlTransformDuration", this.urlTransformDuration);
        timingMap.put("totalDuration", this.totalDuration);
        putIfNonZero(timingMap, "downloadDuration", this.downloadDuration);
        putIfNonZero(timingMap, "decodeDuration", this.decodeDuration);
        putIfNonZero(timingMap, "bitmapPixel", this.bitmapPixel);
        putIfNonZero(timingMap, "transformDuration", this.transformDuration);
        putIfNonZero(timingMap, "downloadSize", this.downloadSize);
        timingMap.put("server-ip", this.serverIp);
        timingMap.put("M-TraceId", this.traceId);
        timingMap.put("webpQuality", this.webpQuality);

        timingMap.put("cacheTaskCount", this.cacheTaskCount);
        timingMap.put("sourceTaskCount", this.sourceTaskCount);
        return timingMap;
    }

    /**
     * Starts from toFullMap, then adds errorMsg and forces isSuccess to false; putIfNotNull always
     * stores a boxed false. The two over-time flags are recomputed with the same thresholds
     * toFullMap uses.
     */
    public Map<String, Object> toErrorMap() {
        Map<String, Object> res = toFullMap();
        res.put("isTotalOverTime", this.totalDuration > 5000);
        res.put("isDecodeOverTime", this.decodeDuration > 200);
        res.put("errorMsg", this.errorMsg);
        putIfNotNull(res, "isSuccess", false);
        return res;
    }

    public long urlTransformDuration;


    public Map<String, Object> toFullMap() {
        // Side effect: isSystemError is recomputed from errCode on every call, before it is
        // exported. For example, -1003 gives true and 0 gives false.
        isSystemError = this.errCode < 0;
        Map<String, Object> res = new HashMap<>();
        // Boxed primitives are never null, so putIfNotNull always stores them; only String fields
        // such as originalSize can be skipped.
        putIfNotNull(res, "shrinked", shrinked);
        putIfNotNull(res, "originalSize", this.originalSize);
        putIfNotNull(res, "t1_startReqImgT", this.t1_startReqImgT);
        putIfNotNull(res, "t2_startReqCacheT", this.t2_startReqCacheT);
        putIfNotNull(res, "t3_startQueueingT", this.t3_startQueueingT);
        putIfNotNull(res, "t4_startDownloadT", this.t4_startDownloadT);
        putIfNotNull(res, "t5_startDecodeT", this.t5_startDecodeT);
        putIfNotNull(res, "t6_startTransformT", this.t6_startTransformT);
        putIfNotNull(res, "t7_endReqImgT", this.t7_endReqImgT);
        putIfNotNull(res, "isSuccess", this.isSuccess);
        putIfNotNull(res, "isPrefetch", this.isPrefetch);
        putIfNotNull(res, "originalUrl", this.originalUrl);
        putIfNotNull(res, "transformedUrl", this.transformedUrl);
        putIfNotNull(res, "bitmapSize", this.bitmapSize);
        putIfNotNull(res, "isDecodeSuccess", this.isDecodeSuccess);
        putIfNotNull(res, "isDownloadSuccess", this.isDownloadSuccess);
        putIfNotNull(res, "transformedSize", this.transformedSize);
        putIfNotNull(res, "hitRequestCache", this.hitRequestCache);
        putIfNotNull(res, "maxConcurrentCount", this.maxConcurrentCount);
        putIfNotNull(res, "bitmapType", this.bitmapType);
        putIfNotNull(res, "module", this.module);
        // module is exported twice, the second time under businessSceneId.
        putIfNotNull(res, "businessSceneId", this.module);
        putIfNotNull(res, "isTransformed", this.isTransformed);
        putIfNotNull(res, "viewSize", this.viewSize);
        putIfNonZero(res, "currentDownloadCount", this.currentDownloadCount);
        putIfNotNull(res, "mimeType", this.mimeType);
        putIfNotNull(res, "subErrMsg", this.subErrMsg);
        putIfNotNull(res, "page_name", this.pageName);
        putIfNotNull(res, "loadedPageName", this.loadedPageName);
        putIfNotNull(res, "extraInfo", this.extraInfo);
        if (trackingEnabled) {
            putIfNotNull(res, "colorTag", this.colorTag);
        }
        res.put("netErrCode", this.netErrCode);
        res.put("isVenusDomain", this.isVenusDomain);
        res.put("isAnimation", this.isAnimation);
        res.put("frameCount", this.frameCount);
        res.put("serverType", this.serverType);
        res.put("isSystemError", this.isSystemError);
        res.put("bitmapPixelLevel", this.bitmapPixelLevel);
        res.put("view_width", this.viewWidth);
        res.put("view_height", this.viewHeight);
        res.put("bitmap_width", this.bitmapWidth);
        res.put("bitmap_height", this.bitmapHeight);
        res.put("original_width", this.originalWidth);
        res.put("original_height", this.originalHeight);
        res.put("cacheType", this.cacheType);
        res.put("errCode", this.errCode);
        res.put("cacheStrategy", this.cacheStrategy);
        res.put("adaptiveCropStrategy", this.isAdaptiveCropStrategy);
        // The comparisons are strict: a totalDuration of 5000 gives false and 5001 gives true, and
        // decodeDuration must be above 200.
        res.put("isTotalOverTime", this.totalDuration > 5000);
        res.put("isDecodeOverTime", this.decodeDuration > 200);
        res.put("hitWebpHash", this.hitWebpHash);
        res.put("optimizeStrategy", this.optimizeStrategy);
        res.put("webpQualityReason", this.webpQualityReason);
        res.put("isAppContext", this.isAppContext);
        putIfNotNull(res, "colorTagAbStrategyKey", this.colorTagAbStrategyKey);
        return res;
    }

    /**
     * 服务端类型
     */
    public int serverType = 0;


    public RequestStats() {
    }

    /**
     * Exported by toFullMap under the key isDownloadSuccess.
     */
    public boolean isDownloadSuccess;

    /**
     * A volatile write, so the next check on any thread sees it. Registered listeners are kept
     * across a disable and a later re-enable.
     */
    public static void setListenersEnabled(boolean enabled) {
        listenersEnabled = enabled;
    }

    public final void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Values arrive widened to long, so int fields such as currentDownloadCount are stored as
     * Long, not Integer.
     */
    public final void putIfNonZero(Map<String, Object> map, String key, long value) {
        if (value != 0) {
            map.put(key, value);
        }
    }

    /**
     * Both callbacks do nothing by default, so a subclass overrides only the events it needs.
     */
    public static abstract class StatsListener {
        public void onFinished(RequestStats stats, boolean isSuccess) {

        }

        public void onProgress(RequestStats stats, int progress, long downloadBytes) {

        }
    }

}
