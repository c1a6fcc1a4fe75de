/*
 * Writes per-request network metrics into the current MetricsContext's map, sends sampled log
 * reports, and forwards finished requests to a report callback. The OkHttp path records the
 * tunnel, timing and a fresh metricx_extra map. The Cronet path adds a timing detail object and
 * merges a cronet_extra map into any metricx_extra already there. When a Cronet response has no
 * RequestRecord yet, its context is parked in the static pendingMetrics map. onRequestFinished
 * later fills timings and error facts into that stored detail and extra, then drops the entry.
 */
package com.meituan.cronet.report;

import android.text.TextUtils;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.cronet.CronetManager;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.nativec.CronetCRequestFinishInfo;
import com.meituan.cronet.request.CronetResponse;
import com.meituan.cronet.util.CronetLogger;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.metrics.util.MetricsContext;
import com.sankuai.meituan.common.net.request.RequestListenerHolder;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.Request;

import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.l;
import org.json.JSONException;
import org.json.JSONObject;

public class CronetReporter {

    /**
     * Any Throwable, including one from MetricsContext, is logged and swallowed, so metrics never
     * break the request. The elapsed time is wall-clock milliseconds: a startTime of 1000 and an
     * end of 1250 store 250.
     */
    public static void recordOkhttpMetrics(long startTime, Request request, String originalUrl, int initState,
            boolean quicActive, boolean okActive) {
        try {
            MetricsContext metricx = MetricsContext.current();
            if (metricx != null) {
                Map<String, Object> map = metricx.getMetricsMap();
                if (map != null) {
                    long end = System.currentTimeMillis();
                    map.put("cronet_interceptor_time", end - startTime);
                    map.put("network_tunnel", "okhttp3");
                    // This replaces any earlier metricx_extra rather than merging into it.
                    // ConcurrentHashMap rejects null values, so a null scheme or host throws into
                    // the catch below and the rest of this record is skipped.
                    ConcurrentHashMap<String, Object> extra = new ConcurrentHashMap<>();
                    if (request != null && request.url() != null) {
                        extra.put("scheme", request.url().scheme());
                        extra.put("host", request.url().host());
                    }
                    extra.put("cronetInitState", initState);
                    extra.put("cronetActiveOk3", activeOkState(quicActive, okActive));
                    if (originalUrl != null) {
                        extra.put("originalUrl", originalUrl);
                    }

                    // Concurrency stats are attached only while recording is on and only when
                    // non-empty. The Cronet path below also stores an empty map.
                    if (RequestListenerHolder.isRecording()) {
                        Map<String, Long> stats = RequestListenerHolder.getStats();
                        if (stats != null && !stats.isEmpty()) {
                            extra.put("concurrency", stats);
                        }
                    }

                    map.put("metricx_extra", extra);
                }
            }
        } catch (Throwable e) {
             CronetLogger.error(e);
        }
    }

    /**
     * Returns before building anything when the sample check fails. The message text comes from
     * joining the varargs through CronetLogger.buildMessage, and the key travels separately in the
     * optional map.
     */
    public static void log(String key, Object... messages) {
        // 抽样
        if (!shouldSample()) {
            return;
        }

        // cronet打点
        ConcurrentHashMap<String, Object> optional = new ConcurrentHashMap<>();
        optional.put("cronet_key", key);
        BabelLogger.report(new Log.Builder(CronetLogger.buildMessage(messages).toString())
                        .optional(optional)
                        .tag("cronet_tag")
                        .reportChannel("babel-general")
                        .lv4LocalStatus(true)
                        .newLogStatus(true)
                        .build());
    }

    /**
     * Worked cases: quicActive false gives 2 whatever okActive is; true with true gives 3; true
     * with false gives 0.
     */
    public static int activeOkState(boolean quicActive, boolean okActive) {
        if (!quicActive) {
            return 2;
        }
        if (okActive) {
            return 3;
        }
        return 0;
    }

    // 抽样控制
    public static final Random random = new Random();
    /**
     * nextInt(10000) yields 0 to 9999, so a rate of 250 passes about 2.5% of calls, 0 never
     * passes, and 10000 always passes. A failure reading the config disables sampling.
     */
    public static boolean shouldSample() {
        try {
            int rate = CronetConfigManager.getLogSampleRate(); // 0 - 10000
            return (random.nextInt(10000) < rate);
        } catch (Throwable ignored) {

        }
        return false;
    }

    /**
     * Unlike the OkHttp path, this keeps any metricx_extra already in the map and layers Cronet
     * facts into it. It may also defer part of the filling to onRequestFinished.
     */
    public static void recordInterceptorMetrics(long startTime,
                                                CronetResponse cronetResponse,
                                                String originalUrl,
                                                RetryInfo2 retryInfo2,
                                                int initState,
                                                int quicAb,
                                                int dolpnet,
                                                boolean oKHttpAbStatus) {

        try {
            MetricsContext metricx = MetricsContext.current();
            if (metricx != null) {
                Map<String, Object> map = metricx.getMetricsMap();
                if (map != null) {
                    long end = System.currentTimeMillis();
                    map.put("cronet_interceptor_time", end - startTime);
                    map.put("network_tunnel", "cronet");
                    // With no RequestRecord, an empty JSONObject is stored. onRequestFinished
                    // later fills this same instance in place, which is why it must be put into
                    // the map now.
                    map.put("metricx_detail", cronetResponse != null ? buildMetricsDetail(cronetResponse.getRequestRecord()) : new JSONObject());
                    // Reusing the existing map keeps keys written earlier in the same context,
                    // such as scheme, host or originalUrl. The cast assumes whatever sits under
                    // metricx_extra is a Map.
                    Map<String, Object> extra = map.containsKey("metricx_extra") ? (Map<String, Object>) map.get("metricx_extra") : new ConcurrentHashMap<String, Object>();
                    if (RequestListenerHolder.isRecording()) {
                        Map<String, Long> stats = RequestListenerHolder.getStats();
                        if (stats != null) {
                            extra.put("concurrency", stats);
                        }
                    }
                    map.put("metricx_extra", buildExtraMetrics(extra, cronetResponse, originalUrl, retryInfo2, initState, quicAb, dolpnet, oKHttpAbStatus));
                }

                // Parking happens only when a response exists but its record does not. A null
                // cronetResponse leaves nothing to complete later.
                if (cronetResponse != null && cronetResponse.getRequestRecord() == null) { // 无RequestRecord
                    // Keyed by the URL the connection ended on (after an https upgrade and any
                    // followed redirect), the URL the finished record carries, so two concurrent
                    // requests to the same URL overwrite each other and only the last context
                    // gets the late timings.
                    pendingMetrics.put(cronetResponse.connection.getURL().toString(), metricx);
                }
            }
        } catch (Throwable e) {
             CronetLogger.error(e);
        }
    }

    /**
     * Completes a context parked by recordInterceptorMetrics. It writes into the detail JSONObject
     * and cronet_extra map already stored in that context's metrics map, so nothing new is put
     * into the map itself.
     */
    public static void onRequestFinished(RequestRecord record) {
        try {
            // Metrics are parked under the connection's final URL when no record was available
            // yet, and are matched here against the record's final URL.
            if (record != null && pendingMetrics.containsKey(record.getUrl().toString())) {
                MetricsContext metricx = pendingMetrics.get(record.getUrl().toString());
                if (metricx != null) {
                    Map<String, Object> map = metricx.getMetricsMap();
                    JSONObject metricx_detail = (JSONObject) map.get("metricx_detail");
                    if (metricx_detail != null) {
                        fillTimings(metricx_detail, record);
                    }

                    Map<String, Object> metricx_extra = (Map<String, Object>) map.get("metricx_extra");
                    if (metricx_extra != null) {
                        Map<String, Object> cronet_extra = (Map<String, Object>) metricx_extra.get("cronet_extra");
                        if (cronet_extra != null) {
                            // The outer metricx_extra map receives scheme, host and connection
                            // facts, and the nested cronet_extra receives status and network
                            // estimates.
                            fillErrorInfo(metricx_extra, cronet_extra, record);
                        }
                    }
                }
                // The entry is removed even when the stored context was null, so each parked URL
                // is completed at most once.
                pendingMetrics.remove(record.getUrl().toString());
            }
        } catch (Throwable e) {
             CronetLogger.error(e);
        }
    }

    /** Timing detail of a native-path record. */
    public static JSONObject getMetricxDetail(RequestFinishedInfoWrapper record) {
        JSONObject detail = new JSONObject();
        if (record != null) {
            fillTimings(detail, record.getFinishedInfo());
        }
        return detail;
    }

    /** Error and connection facts of a native-path record. */
    public static void fillCronetExtra(Map<String, Object> metric, Map<String, Object> extra, RequestFinishedInfoWrapper record) {
        if (record == null) {
            return;
        }
        String url = record.getOriginalUrl();
        if (url != null) {
            try {
                URL parsed = new URL(url);
                metric.put("scheme", parsed.getProtocol());
                metric.put("host", parsed.getHost());
            } catch (java.net.MalformedURLException ignored) {
            }
        }
        fillErrorInfo(metric, extra, record.getFinishedInfo());
    }

    /**
     * A null record gives an empty detail object rather than null, so callers can store it
     * unconditionally.
     */
    public static JSONObject buildMetricsDetail(RequestRecord record) {
        JSONObject detail = new JSONObject();
        if (record != null) {
            fillTimings(detail, record);
        }
        return detail;
    }

    public static void fillTimings(JSONObject detail, RequestRecord record) {
        if (record != null) {
            fillTimings(detail, record.getFinishInfo());
        }
    }

    /**
     * Each *_time value is CronetUtils.duration over a start/end pair. response_time spans from
     * response start to request end. On a JSONException, keys already put stay in detail.
     */
    public static void fillTimings(JSONObject detail, RequestFinishedInfo finishInfo) {
        {
            if (finishInfo != null) {
                RequestFinishedInfo.Metrics metrics;
                try {
                    UrlResponseInfo responseInfo = finishInfo.getResponseInfo();
                    if (responseInfo != null) {
                        detail.put("protocol", CronetUtils.formatProtocol(responseInfo.getNegotiatedProtocol()));
                    }
                    metrics = finishInfo.getMetrics();
                    if (metrics != null) {
                        // http 状态机
                        detail.put("dns_time", CronetUtils.duration(metrics.getDnsStart(), metrics.getDnsEnd()));
                        detail.put("conn_time", CronetUtils.duration(metrics.getConnectStart(), metrics.getConnectEnd()));
                        detail.put("tls_time", CronetUtils.duration(metrics.getSslStart(), metrics.getSslEnd()));
                        detail.put("request_time", CronetUtils.duration(metrics.getSendingStart(), metrics.getSendingEnd()));
                        detail.put("response_time", CronetUtils.duration(metrics.getResponseStart(), metrics.getRequestEnd()));
                        detail.put("ttfb_time", metrics.getTtfbMs());
                        detail.put("reuse", metrics.getSocketReused());
                    }
                } catch (JSONException e) {
                     CronetLogger.error(e);
                }
            }
        }
    }

    /**
     * Mutates and returns the same metric map passed in. Each call installs a new cronet_extra
     * map, replacing any previous one under that key.
     */
    public static Map<String, Object> buildExtraMetrics(Map<String, Object> metric,
                                                         CronetResponse cronetResponse,
                                                         String originalUrl,
                                                         RetryInfo2 retryInfo2,
                                                         int initState,
                                                         int quicAb,
                                                         int dolpnet,
                                                         boolean oKHttpAbStatus) {
        RequestFinishedInfo finishInfo = null;

        // cronet_extra 有些关键信息
        Map<String, Object> extra = new ConcurrentHashMap<>();
        // The extra map is attached before it is filled, so the early returns below still leave it
        // in metric.
        metric.put("cronet_extra", extra);
        if (cronetResponse != null) {
            extra.put("requestNetworkType", CronetUtils.formatNetworkType(cronetResponse.getNetworkType()));
            extra.put("timeArray", cronetResponse.getTimer().intervals);
            RequestRecord record = cronetResponse.getRequestRecord();
            if (record != null) {
                finishInfo = record.getFinishInfo();
            }
            // A response without a record passes null here, which writes nothing; the parked
            // context is completed later instead.
            fillErrorInfo(metric, extra, record);
        }
        metric.put("cronetInitState", initState);
        metric.put("dolpnet", dolpnet);
        metric.put("quicAb", quicAb);
        if (originalUrl != null) {
            metric.put("originalUrl", originalUrl);
        }
        // 是否开启重试
        extra.put("enableRetry", CronetConfigManager.isRetryEnabled());
        // 优先取finishInfo的retry打点
        Map<String, Object> tempParams = CronetUtils.parseRetryInfo(finishInfo != null && finishInfo.getMetrics() != null && finishInfo.getMetrics().getRetryInfo() != null ? finishInfo.getMetrics().getRetryInfo() : null);
        Map<String, Object> retryInfoMap = tempParams.isEmpty() ? null : tempParams;
        if (retryInfoMap != null) {
            extra.put("retryInfo", retryInfoMap);
        } else {
            // 其次取retryInfo2打点
            if (retryInfo2 == null) {
                // With neither source available, the only retry-related key left in extra is
                // enableRetry.
                return metric;
            }
            extra.put("retryStrategy", retryInfo2.getRetryStrategy());
            // A strategy of 0 or less records just retryStrategy. For example, strategy 0 stores
            // retryStrategy=0 and no firstErrorCode or firstTimePeriod.
            if (retryInfo2.getRetryStrategy() <= 0) {
                return metric;
            }
            extra.put("firstErrorCode", retryInfo2.getFirstErrorCode());
            extra.put("firstTimePeriod", retryInfo2.getTimePeriods());
        }
        return metric;
    }

    /**
     * Takes scheme and host from the record's URL, then delegates. A null record or a null URL
     * skips the matching writes.
     */
    public static void fillErrorInfo(Map<String, Object> metric,
                             Map<String, Object> extra,
                             RequestRecord record) {
        RequestFinishedInfo finishInfo;
        if (record != null) {
            URL url = record.getUrl();
            if (url != null) {
                metric.put("scheme", url.getProtocol());
                metric.put("host", url.getHost());
            }
            fillErrorInfo(metric, extra, record.getFinishInfo());
        }
    }

    public static void fillErrorInfo(Map<String, Object> metric,
                             Map<String, Object> extra,
                             RequestFinishedInfo finishInfo) {
        {
            // A null finishInfo writes nothing to either map.
            if (finishInfo != null) {

                extra.put("status", finishInfo.getFinishedReason());  // 状态成功或者失败原因
                // A CronetCRequestFinishInfo reports its own code, stored only when nonzero. Any
                // other finish info uses the exception's a() value when the exception is an l.
                if (finishInfo instanceof CronetCRequestFinishInfo) {
                    CronetCRequestFinishInfo cinfo = (CronetCRequestFinishInfo) finishInfo;
                    if (cinfo.getInternalErrorCode() != 0) {
                        metric.put("internal_error_code", ((CronetCRequestFinishInfo) finishInfo).getInternalErrorCode());  // net error code
                    }
                } else if (finishInfo.getException() != null && finishInfo.getException() instanceof l)
                {
                    metric.put("internal_error_code", ((l) finishInfo.getException()).a());  // net error code
                }
                extra.put("netStatus", finishInfo.getNetStatus());  // 网络状况的预测
                // This stamps the time of reporting, not the time the network estimate was made.
                extra.put("netStatusUptTime", System.currentTimeMillis());  // 网络状况的更新时间
                extra.put("httpRtt", finishInfo.getHttpRttMs()); // http层实时rtt估计
                extra.put("tcpRtt", finishInfo.getTransportRttMs()); // tcp层实时rtt估计
                extra.put("throughPut", finishInfo.getDownstreamThroughputKbps()); // 网络吞吐量

                UrlResponseInfo responseInfo = finishInfo.getResponseInfo();
                if (responseInfo != null) {
                    // A null proxy and the value ":0" are both left out.
                    if (responseInfo.getProxyServer() != null && !":0".equals(responseInfo.getProxyServer())) {
                        metric.put("proxy", responseInfo.getProxyServer());  // 代理信息
                    }
                    // A chain longer than one URL marks a redirect, and only the first five URLs
                    // are kept. For a chain of 7, subList(0, 5) is stored, a view over the
                    // response's list.
                    if (responseInfo.getUrlChain() != null && responseInfo.getUrlChain().size() > 1) {
                        metric.put("redirect", true);
                        metric.put("urlChain", responseInfo.getUrlChain().subList(0, Math.min(responseInfo.getUrlChain().size(), 5)));
                    }
                    metric.put("cached", responseInfo.wasCached());  // 是否命中缓存
                    if (responseInfo.getNegotiatedProtocol() != null) {
                        extra.put("actual_protocol", responseInfo.getNegotiatedProtocol());   // 协议协商
                    }
                }

                RequestFinishedInfo.Metrics metrics = finishInfo.getMetrics();
                if (metrics != null) {
                    extra.put("requestStep", metrics.getRequestStep());
                    if (!TextUtils.isEmpty(metrics.getRemoteIp())) {
                        metric.put("ip", metrics.getRemoteIp());
                    }
                    // dns_type is stored only for lookup types below 5.
                    if (metrics.getDnsLookupType() < 5) {
                        metric.put("dns_type", metrics.getDnsLookupType());
                    }
                    List<String> ipList = metrics.getDnsIpList();
                    if (ipList != null && !ipList.isEmpty()) {
                        metric.put("ipList", ipList);
                    }
                    metric.put("connectTryNum", metrics.getConnectionTryNum());
                    metric.put("connectFailedNum", metrics.getConnectionFailedNum());
                    // complexConnect, quic_switch and the QUIC details reflect the config at the
                    // moment of reporting, read on each call.
                    extra.put("complexConnect", CronetConfigManager.isComplexConnectApiEnabled());
                    extra.put("successConnectionIndex", metrics.getSuccessConnectionIndex());  // 下标

                    // A TLS version of 0 or less is not recorded.
                    if (metrics.getTlsVersion() > 0) {
                        metric.put("tlsVersion", CronetUtils.formatTlsVersion(metrics.getTlsVersion()));
                    }
                    extra.put("quic_switch", CronetConfigManager.isQuicEnabled() ? 1 : 0);
                    if (CronetConfigManager.isQuicEnabled()) {
                        extra.put("is_zero_rtt", metrics.getZeroRtt());
                        extra.put("quic_early_data_reason", metrics.getQuicEarlyDataReason());
                        extra.put("alt_usage", metrics.getAlternateProtocolUsage());
                    }
                }
            }
        }
    }

    // metricx额外信息
    public static final ConcurrentHashMap<String, MetricsContext> pendingMetrics = new ConcurrentHashMap<>();

    // 接入上层的上报
    public static void reportRequest(Request request, CronetResponse cronetResponse) throws IOException {
        // Does nothing unless the request, the response and a registered callback are all present.
        // The tunnel is always reported as "cronet".
        if (request != null && cronetResponse != null) {
            ReportCallback reportCallback = CronetManager.getInstance().getReportConfig();
            if (reportCallback == null) {
                return;
            }
            reportCallback.onReport(request.url().toString(),
                    request.method(),
                    cronetResponse.getHeaderFields(),
                    cronetResponse.getCostTime(),
                    cronetResponse.getStatusCode(),
                    "cronet",
                    headersToMap(request.headers()),
                    cronetResponse.getReceivedBytes());
        }
    }

    /**
     * A null Headers yields an empty map. Otherwise each name maps to the list of all its values,
     * in the order names() iterates.
     */
    public static Map<String, List<String>> headersToMap(Headers headers) {
        Map<String, List<String>> rst = new LinkedHashMap<>();
        if (headers == null) {
            return rst;
        }
        Set<String> names = headers.names();
        for (String name : names) {
            rst.put(name, headers.values(name));
        }
        return rst;
    }

    /**
     * Records the gaps between successive mark calls, starting from construction. Created at 1000
     * with marks at 1030 and 1100, intervals becomes [30, 70]. buildExtraMetrics reports this list
     * as timeArray.
     */
    public static class IntervalTimer {
        public long lastTimestamp;
        public List<Long> intervals;

        public IntervalTimer() {
            lastTimestamp = System.currentTimeMillis();
            intervals = new ArrayList<>();
        }

        public void mark() {
            long subTime = System.currentTimeMillis();
            intervals.add(subTime - lastTimestamp);

            lastTimestamp = subTime;
        }
    }

}
