/*
 * Intercepts each OkHttp request and sends it through Cronet when Cronet is available and the host
 * and path match the config; otherwise the chain goes on as usual. On the Cronet path the URL may
 * be upgraded to https, the request is built and run, and a Cronet error can lead to one degraded
 * retry. The result is then turned into an OkHttp Response. Both paths record listener events and
 * metrics in finally blocks, so these happen whether the call returns or throws.
 */
package com.meituan.cronet.okhttp;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.meituan.android.paladin.PaladinFacade;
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
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.chromium.meituan.net.l;

public class CronetInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7882157088061467612L);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8045566)) {
            return (Response) PatchProxy.accessDispatch(args, this, redirect, 8045566);
        }
        // Used both for the time spent before a degrade decision and for the metrics recorded in
        // either path.
        long startTs = System.currentTimeMillis();
        boolean streaming = false;
        Request request = chain.request();
        // The marker header is removed before sending whatever its value. Only the exact string
        // "true" turns streaming on, so "TRUE" is removed but leaves streaming off.
        String streamingValue = request.header("MT_STREAMING_RESPONSE");
        if (streamingValue != null) {
            request = request.newBuilder().removeHeader("MT_STREAMING_RESPONSE").build();
            streaming = (streamingValue.equals("true"));
        }
        HttpUrl httpUrl = request.url();
        // Without a URL the request goes on without listener tracking or metrics.
        if (httpUrl == null || httpUrl.url() == null) {
            return chain.proceed(request);
        }
        final String url = httpUrl.url().toString();
        // Keyed by the original URL string before any upgrade, so the tracker's start and end
        // events match even if the scheme changes.
        NameValuePair pair = new NameValuePair(url, null);

        // Read once at the start, so the metrics show the config as it was when the request came
        // in.
        int initStage = CronetConfigManager.getInitStage();
        boolean isCronetAvailable = CronetManager.getInstance().isCronetAvailable();
        int priority = CronetConfigManager.getPriority();

        String host = httpUrl.url().getHost();
        String path = httpUrl.url().getPath();
        String hostPath = host + path;

        // Cronet is used only if it is available, the host and path match the QUIC list, and they
        // do not match the redirect list. A match on both lists sends the request to OkHttp.
        boolean configIsUseCronet = isCronetAvailable;
        if (isCronetAvailable) {
            configIsUseCronet = CronetConfigManager.matchesQuicHost(hostPath);
            if (CronetConfigManager.matchesRedirectHost(hostPath)) {
                configIsUseCronet = false;
            }
        }

        //cronet可用且配置使用cronet时走cronet
        if (isCronetAvailable && configIsUseCronet) {

            //记录请求监听
            boolean shouldListen = RequestListenerHolder.isRecording();
            if (shouldListen) {
                RequestListenerHolder.createTracker(pair, "cronet");
            }

            //判断是否升级
            int netStatus = NetStatusMonitor.getInstance().getNetStatus().getValue();
            // The first matching rule wins. The second rule passes a host taken from the config to
            // upgradeRequest. The third only changes plain http and keeps the host.
            if (CronetUtils.shouldUpgradeScheme(httpUrl, priority, netStatus)) {
                request = CronetUtils.upgradeRequest(request, "https", null);
            } else if (CronetUtils.shouldUpgradeSchemeWithHost(httpUrl, priority, netStatus)) {
                request = CronetUtils.upgradeRequest(request, "https", CronetConfigManager.getHornValue(httpUrl.host()));
            } else if (CronetConfigManager.isSpecialHost(hostPath)) {
                if ("http".equals(httpUrl.scheme())) {
                    HttpUrl.Builder httpsUrl = httpUrl.newBuilder();
                    httpsUrl.scheme("https");
                    request = request.newBuilder().url(httpsUrl.build()).build();
                }
            }

            //把 cronet 信息存入 tag 中
            CronetManager.getInstance().setTag(url);
            // Passed to the metrics even when no retry happens; it only gets strategy, timings and
            // error code when a degrade retry runs.
            RetryInfo2 retryInfo = new RetryInfo2(0);
            // The same trace id is kept for the retry, so both attempts share it.
            String traceId = httpUrl.queryParameter("__reqTraceID");
            if (TextUtils.isEmpty(traceId)) {
                traceId = UUID.randomUUID().toString();
            }
            CronetResponse cronetResponse = null;
            try {
                CronetRequest cronetRequest = new CronetRequest(request, request.url().url(), traceId);
                cronetRequest.setMethod(request.method());
                CronetUtils.setHeaders(cronetRequest, request.headers());
                if (request.body() != null) {
                    CronetUtils.setUploadBody(cronetRequest, request.headers(), request.body());
                }
                cronetResponse = cronetRequest.execute(!streaming);

                //如果 cronet 请求返回的异常不为空，则尝试降级重试
                IOException exception = cronetResponse.getException();
                if (exception != null) {
                    long spendTime = System.currentTimeMillis() - startTs;
                    // For hosts enabled in the config every error is rethrown at once, even a
                    // FileNotFoundException, and no degrade is tried.
                    if (CronetConfigManager.isHostEnabled(host)) {
                        throw exception;
                    }
                    // Exceptions of other types skip the degrade logic and only reach the final
                    // check below.
                    if (exception instanceof l) {
                        int errCode = ((l) exception).a();
                        // Built as a bit mask: 1 falls back to http, 2 means the code is
                        // whitelisted, 4 adds a configured delay. For example, an upgraded GET
                        // whose code is in the error list and the whitelist but has no status
                        // config gives 3: retry on http without sleeping.
                        int degradeStrategy = 0;

                        if ("GET".equalsIgnoreCase(request.method())
                                && CronetConfigManager.shouldDegrade(spendTime, errCode)) {
                            // Falls back to http only when the original URL was http and an
                            // upgrade made it https; otherwise the retry keeps the current scheme.
                            String degradeScheme = request.url().scheme();
                            if ("https".equalsIgnoreCase(degradeScheme)
                                    && "http".equalsIgnoreCase(httpUrl.scheme())
                                    && CronetConfigManager.containsErrorCode(errCode)) {
                                degradeScheme = "http";
                                ++degradeStrategy;
                            }

                            if (CronetConfigManager.containsCodeInWhitelist(errCode)) {
                                degradeStrategy += 2;
                            }

                            int degradeTime = 0;
                            if (CronetConfigManager.hasStatusConfig(errCode)) {
                                degradeTime = CronetConfigManager.getDegradeValue(errCode);
                                degradeStrategy += 4;
                            }
                            // Non-GET requests, or a failed shouldDegrade check, leave the mask at
                            // 0, so the error is rethrown below with no retry.
                            if (degradeStrategy > 0) {
                                if (degradeTime > 0) {
                                    try {
                                        // Blocks the calling thread for the configured number of
                                        // milliseconds before the retry.
                                        Thread.sleep(degradeTime);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        // If interrupted, the retry is dropped and the original
                                        // Cronet error is thrown.
                                        throw (l) exception;
                                    }
                                }

                                retryInfo.setRetryStrategy(degradeStrategy);
                                retryInfo.addTimePeriods(spendTime, degradeTime);
                                retryInfo.setFirstErrorCode(errCode);
                                // 覆盖当前 tag 的信息
                                CronetManager.getInstance().setTag(request.url().url().toString());
                                CronetManager.getInstance().setRecord(retryInfo);

                                // Without bit 1 the scheme is unchanged, so the retry goes to the
                                // same URL.
                                request = CronetUtils.rebuildRequest(request, degradeScheme, null);
                                cronetRequest = new CronetRequest(request, request.url().url(), traceId);
                                cronetRequest.setMethod(request.method());
                                CronetUtils.setHeaders(cronetRequest, request.headers());
                                if (request.body() != null) {
                                    CronetUtils.setUploadBody(cronetRequest, request.headers(), request.body());
                                }
                                cronetResponse = cronetRequest.execute(!streaming);
                                // At most one retry: its error replaces the original one and goes
                                // to the final check below.
                                exception = cronetResponse.getException();
                            }
                        }

                        // 没有降级重试时直接抛出原异常
                        if (degradeStrategy == 0) {
                            throw exception;
                        }
                    }

                    // FileNotFoundException 按正常响应处理
                    if (exception != null && !(exception instanceof FileNotFoundException)) {
                        throw exception;
                    }
                }

                //把 cronet 的结果转换为 okhttp 的 response
                Response response = CronetUtils.toOkHttpResponse(cronetResponse, request);
                // Added only when bytes were received; the value is the byte count as a decimal
                // string.
                if (cronetResponse.getReceivedBytes() > 0) {
                    response = response.newBuilder()
                            .addHeader("nt_response_size",
                                    cronetResponse.getReceivedBytes() + "")
                            .build();
                }

                // Reported only when a response is returned; thrown errors are only seen by the
                // metrics in finally.
                CronetReporter.reportRequest(request, cronetResponse);
                return response;
            } finally {
                if (shouldListen) {
                    RequestListenerHolder.onRequestEvent(pair, "cronet");
                }
                // cronetResponse is still null here if building or running the first request
                // threw.
                CronetReporter.recordInterceptorMetrics(startTs, cronetResponse, url, retryInfo, initStage,
                        priority, netStatus, streaming);
            }
        }

        // Fallback path, tracked under the "okhttp3" label instead of "cronet".
        boolean shouldListen = RequestListenerHolder.isRecording();
        if (shouldListen) {
            RequestListenerHolder.createTracker(pair, "okhttp3");
        }
        try {
            return chain.proceed(request);
        } finally {
            if (shouldListen) {
                RequestListenerHolder.onRequestEvent(pair, "okhttp3");
            }
            // The request recorded here is the one without the streaming marker header.
            CronetReporter.recordOkhttpMetrics(startTs, request, url, initStage, isCronetAvailable, false);
        }
    }
}
