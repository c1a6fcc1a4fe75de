/*
 * Routes each image request either through the Cronet stack or on down the OkHttp chain, and
 * reports timing metrics either way. Cronet failures are counted in two static maps keyed by time,
 * one for foreground and one for background. Entries older than five minutes are evicted, and the
 * count for the current app state feeds CronetConfigManager.shouldFallback, so repeated failures
 * send later requests to OkHttp. On the Cronet path a request may be rewritten to https or another
 * host, and on some errors it is retried once with a changed scheme, host or delay. Each path ends
 * in a finally block that records failures or evicts old ones, then emits monitor events and
 * metrics.
 */
package com.meituan.cronet.okhttp;

import android.content.Context;

import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.cronet.CronetManager;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.report.RetryInfo2;
import com.meituan.cronet.request.CronetRequest;
import com.meituan.cronet.request.CronetResponse;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.NameValuePair;
import com.sankuai.meituan.common.net.request.RequestListenerHolder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.chromium.meituan.net.l;

/**
 * cronet负责图片请求使用cronet降级，负责打点信息上报
 */
public class CronetImageInterceptor implements Interceptor {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5553165800964776339L);
    }

    /**
     * Five minutes in milliseconds (60 * 5 * 1000 = 300000), the age at which a recorded failure
     * stops counting toward fallback.
     */
    private static final long EXPIRE_TIME = 60 * 5 * 1000;
    /**
     * Each method first asks PatchProxy.isSupport with its own id; when that returns true, the
     * arguments go to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys are System.currentTimeMillis() values and values are the original URLs, so two failures
     * recorded in the same millisecond share one entry; the map size is the failure count used for
     * fallback.
     */
    public static final Map<Long, String> foregroundFailures =
            new ConcurrentHashMap<>();
    public static final Map<Long, String> backgroundFailures =
            new ConcurrentHashMap<>();
    /**
     * Starts at -1, and the periodic eviction in intercept runs only when this is positive, so
     * eviction there begins only after evictExpired has run once (its first run comes from
     * recordFailure).
     */
    public static volatile long lastCleanupTime = -1L;

    /**
     * Apart from the dispatch check the constructor keeps no state; the failure maps are static
     * and shared by every instance.
     */
    public CronetImageInterceptor(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, 5610198)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, 5610198);
            return;
        }
    }

    public final void recordFailure(boolean isForeground, String url) {
        // The boolean is boxed as a Byte of 1 or 0 to build the dispatch argument array.
        Object[] args = {new Byte(isForeground ? (byte) 1 : (byte) 0), url};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7053407)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7053407);
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Evicting before inserting keeps the count that shouldFallback reads limited to the last
        // five minutes.
        evictExpired(currentTime);
        Map<Long, String> targetMap = isForeground ? foregroundFailures : backgroundFailures;
        targetMap.put(currentTime, url);
    }

    public final void evictExpired(long currentTime) {
        if (PatchProxy.isSupport(new Object[]{currentTime}, this, changeQuickRedirect, 7063347)) {
            PatchProxy.accessDispatch(new Object[]{currentTime}, this, changeQuickRedirect, 7063347);
            return;
        }
        // 前台
        if (foregroundFailures.size() > 0) {
            // ConcurrentHashMap key-set iteration tolerates removal during the loop, so entries
            // can be dropped in place without a ConcurrentModificationException.
            for (long key : foregroundFailures.keySet()) {
                // For example, with currentTime 1000000 a key of 700000 is 300000 old, equal to
                // EXPIRE_TIME, so it is removed; a key of 700001 stays.
                if (currentTime - key >= EXPIRE_TIME) {
                    foregroundFailures.remove(key);
                }
            }
        }
        // 后台
        if (backgroundFailures.size() > 0) {
            for (long key : backgroundFailures.keySet()) {
                if (currentTime - key >= EXPIRE_TIME) {
                    backgroundFailures.remove(key);
                }
            }
        }
        lastCleanupTime = currentTime;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 917120)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 917120);
        }
        // 开始时间
        long requestStartTs = System.currentTimeMillis();
        Request request = chain.request();
        HttpUrl httpUrl = request.url();

        // Requests whose URL cannot be turned into a java.net.URL skip Cronet and all metrics and
        // go straight down the chain.
        if (httpUrl == null || httpUrl.url() == null) {
            // 无法解析到本类处理
            return chain.proceed(request);
        }

        String url = httpUrl.url().toString();
        NameValuePair rTag = new NameValuePair(url, null);
        boolean foreground = AppUtil.isForeground();
        // Fallback depends on the app's current state and only that state's failure count; for
        // example, background failures do not affect a foreground request.
        boolean shouldFallback = CronetConfigManager.shouldFallback(foreground,
                foreground ? foregroundFailures.size() : backgroundFailures.size());
        boolean cronetAvailable = CronetManager.getInstance().isCronetAvailable();
        boolean useCronet = cronetAvailable && !shouldFallback;
        int initStage = CronetConfigManager.getInitStage();
        // The priority p and the rttLevel read below decide the https rewrite and are also passed
        // to the metrics.
        int p = CronetConfigManager.getPriority();

        if (useCronet) {
            boolean openOnMonitor = RequestListenerHolder.isRecording();
            if (openOnMonitor) {
                RequestListenerHolder.createTracker(rTag, "cronet_img");
            }

            int rttLevel = NetStatusMonitor.getInstance().getNetStatus().getRttLevel();

            // 按配置改写请求的协议和域名
            if (CronetUtils.shouldForceHttps(httpUrl, p, rttLevel)) {
                request = CronetUtils.rebuildRequest(request, "https", null);
            } else if (CronetUtils.shouldForceHttpsWithHost(httpUrl, p, rttLevel)) {
                request = CronetUtils.rebuildRequest(request, "https", CronetConfigManager.getHornValue(httpUrl.host()));
            } else if (CronetConfigManager.isLegacyEnabled() && CronetConfigManager.isAllowedHost(httpUrl.host())) {
                request = CronetUtils.replaceSchemeAndHost(request, "https", "imgtls.meituan.net");
            } else if (CronetConfigManager.isBaseEnabled() && "http".equals(httpUrl.scheme())) {
                request = CronetUtils.replaceSchemeAndHost(request, "https", null);
            }

            // The tag is the URL from before any rewrite; the retry below resets it to the
            // rewritten URL.
            CronetManager.getInstance().setTag(url);
            RetryInfo2 retryInfo = new RetryInfo2(0);
            CronetResponse cronetResponse = null;

            try {
                // 生成RequestId
                String requestId = UUID.randomUUID().toString();
                CronetRequest execute = new CronetRequest(request, request.url().url(), requestId);
                execute.setMethod(request.method());
                CronetUtils.addHeaders(execute, request.headers());
                // Errors come back on the response via getException rather than being thrown, so
                // the branches below decide which of them to throw.
                cronetResponse = execute.execute(true);

                IOException exception = cronetResponse.getException();
                if (exception != null) {
                    // When isHostEnabled is true for the host, any error is thrown at once with no
                    // retry.
                    if (!CronetConfigManager.isHostEnabled(httpUrl.url().getHost())) {
                        long currentTime = System.currentTimeMillis();
                        // Elapsed time covers the rewrite and the whole first attempt, and
                        // shouldDegrade weighs it together with the exception's a() value.
                        long time = currentTime - requestStartTs;

                        // 降级标识
                        int redirectCode = 0;
                        String redirectHost = null;
                        int redirectValue = 0;

                        if (exception instanceof l && CronetConfigManager.shouldDegrade(time, ((l) exception).a())) {
                            l e = (l) exception;
                            String scheme = request.url().scheme();
                            if ("https".equalsIgnoreCase(scheme)
                                    && CronetConfigManager.containsErrorCode(e.a())) {
                                // https -> http
                                redirectCode = 1;
                                scheme = "http";
                            }

                            String host = request.url().host();
                            // pickOtherHost may return null, in which case the host flag is not
                            // added and redirectHost stays null.
                            if (CronetConfigManager.shouldUseCronetForUrl(host, e.a())) {
                                // 转其他域名
                                String anotherHost = CronetConfigManager.pickOtherHost(host);
                                if (anotherHost != null) {
                                    redirectHost = anotherHost;
                                    redirectCode += 2;
                                }
                            }

                            if (CronetConfigManager.hasStatusConfig(e.a())) {
                                // 延迟
                                redirectValue = CronetConfigManager.getDegradeValue(e.a());
                                redirectCode += 4;
                            }

                            if (redirectCode > 0) {
                                // 开始降级
                                if (redirectValue > 0) {
                                    // 降级耗时
                                    try {
                                        // Blocks the calling thread for redirectValue milliseconds
                                        // before the retry; an interrupt during the wait abandons
                                        // the retry and throws the first exception instead.
                                        Thread.sleep(redirectValue);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                        throw e;
                                    }
                                }

                                // The strategy, the first attempt's time and delay, and the first
                                // a() value are stored on the RetryInfo2 registered with
                                // CronetManager, so the later metrics show that a retry happened.
                                retryInfo.setRetryStrategy(redirectCode);
                                retryInfo.addTimePeriods(time, redirectValue);
                                retryInfo.setFirstErrorCode(e.a());
                                CronetManager.getInstance().setTag(request.url().url().toString());
                                CronetManager.getInstance().setRecord(retryInfo);
                                // 用降级后的协议和域名重发
                                request = CronetUtils.replaceSchemeAndHost(request, scheme, redirectHost);
                                // The same requestId is reused, so the first attempt and the retry
                                // share one id.
                                execute = new CronetRequest(request, request.url().url(), requestId);
                                execute.setMethod(request.method());
                                CronetUtils.addHeaders(execute, request.headers());
                                cronetResponse = execute.execute(true);

                                // 重发后的错误
                                exception = cronetResponse.getException();
                                // A FileNotFoundException from the retry is treated like one from
                                // the first attempt: a response is still built below.
                                if (exception != null && !(exception instanceof FileNotFoundException)) {
                                    // 重发后是其他错误
                                    throw exception;
                                }
                            } else {
                                // 未降级
                                throw exception;
                            }
                        } else if (exception instanceof FileNotFoundException) {
                            // FileNotFoundException 不抛出，照常构造响应
                        } else {
                            // 不可降级的异常直接抛出
                            throw exception;
                        }
                    } else {
                        // 命中域名降级
                        throw exception;
                    }
                }

                // Reached on success, after a successful retry, or with a FileNotFoundException,
                // which still yields a Response built from the Cronet result.
                Response result = CronetUtils.toResponse(cronetResponse, request);
                CronetReporter.reportRequest(request, cronetResponse);
                return result;
            } finally {
                // This checks the response actually kept, so a retry that succeeded records no
                // failure, while a FileNotFoundException still counts as one; if building or
                // executing the request threw before a response was assigned, cronetResponse is
                // null and nothing is recorded.
                if (cronetResponse != null && cronetResponse.getException() != null) {
                    recordFailure(foreground, url);
                } else if (lastCleanupTime > 0) {
                    // Without failures no eviction happens, so this check removes stale entries at
                    // most about once every EXPIRE_TIME.
                    long now = System.currentTimeMillis();
                    if (now - lastCleanupTime >= EXPIRE_TIME) {
                        evictExpired(now);
                    }
                }

                if (openOnMonitor) {
                    RequestListenerHolder.onRequestEvent(rTag, "cronet_img");
                }

                // Metrics are sent on every outcome, including thrown errors; the final argument
                // is false here.
                CronetReporter.recordInterceptorMetrics(requestStartTs, cronetResponse, url,
                        retryInfo, initStage, p, rttLevel, false);
            }
        } else {
            boolean openOnMonitor = RequestListenerHolder.isRecording();
            if (openOnMonitor) {
                RequestListenerHolder.createTracker(rTag, "okhttp3_img");
            }

            Request cRequest = request;
            // On the OkHttp path the only rewrite is an optional scheme-only upgrade of http URLs,
            // gated by its own switch.
            if (CronetConfigManager.isOkHttpHttpsUpgradeEnabled() && "http".equals(httpUrl.scheme())) {
                cRequest = CronetUtils.replaceSchemeAndHost(request, "https", null);
            }
            try {
                return chain.proceed(cRequest);
            } finally {
                if (lastCleanupTime > 0) {
                    long now = System.currentTimeMillis();
                    if (now - lastCleanupTime >= EXPIRE_TIME) {
                        evictExpired(now);
                    }
                }

                if (openOnMonitor) {
                    RequestListenerHolder.onRequestEvent(rTag, "okhttp3_img");
                }

                // Passing cronetAvailable and shouldFallback lets the metrics tell whether OkHttp
                // was used because Cronet was unavailable or because of the failure-count
                // fallback.
                CronetReporter.recordOkhttpMetrics(requestStartTs, cRequest, url, initStage,
                        cronetAvailable, shouldFallback);
            }
        }
    }
}
