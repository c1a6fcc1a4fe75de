/*
 * Turns a finished native network request into a traffic record for the metrics traffic monitor.
 * Callers pass either a load-action/response pair or three string maps to the async entry points.
 * Each is wrapped in a CronetCRequestFinishInfo and handled on one shared single-thread executor,
 * so reports are built one at a time in submission order. sendReport fills the record's basic
 * fields and adds extra data (tunnel name, detail, NQE and retry info) through fillTrafficRecord
 * and buildExtraInfo. It then feeds byte counts, timing and the response to a TrafficCollector
 * created for the URL. Failures are caught and logged, not thrown to the caller.
 */
package com.meituan.cronet.nativec;

import android.content.Context;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.DolpnetMonitor;
import com.dianping.nvnetwork.shark.monitor.NetStatusInfo;
import com.dianping.nvnetwork.shark.monitor.media.NqeMonitor;
import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.android.common.metricx.utils.NetworkUtils;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.report.RequestFinishedInfoWrapper;
import com.meituan.cronet.util.CronetLogger;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.metrics.traffic.TrafficCollector;
import com.meituan.metrics.traffic.TrafficCollectorFactory;
import com.meituan.metrics.traffic.TrafficMonitor;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.MetricsExtra;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.NetworkChangeNotifier;
import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;

public class CronetMetricsReporter {

    /**
     * Single-thread executor shared by both async report paths; each instance creates its own in
     * the constructor.
     */
    public ExecutorService reportExecutor;
    /**
     * Holder class gives lazy creation: INSTANCE is built when the holder is first touched, and
     * JVM class initialization makes that happen once.
     */
    public static class CronetMetricsInstanceHolder {
        public static final CronetMetricsReporter INSTANCE = new CronetMetricsReporter();
        public static CronetMetricsReporter getInstance() {
            return INSTANCE;
        }
    }

    public CronetMetricsReporter() {
        reportExecutor = Jarvis.newSingleThreadExecutor("cronet-c-metrics-traffic");
    }

    public static void initFinishListener() {
        CronetNativeConfig.createGlobalFinishInfoListener();
    }

    /**
     * Adds cronet-specific entries to the extra map carried by the builder, and does nothing when
     * the builder has no MetricsExtra, so sendReport must set one first. An existing metricx_extra
     * map is reused so earlier keys survive; otherwise a new concurrent map is started.
     * buildExtraInfo then adds to it and it is stored back under the same key. Exceptions,
     * including a failed cast, are printed and dropped, leaving whatever was written before the
     * failure.
     */
    public static void fillTrafficRecord(final TrafficRecord.Builder record, final RequestFinishedInfoWrapper record1, final CronetCRequestFinishInfo finishInfo) {
        MetricsExtra metricsInfo = (MetricsExtra) record.metricsExtra;
        if (metricsInfo == null) {
            return;
        }
        try {
            Map<String, Object> extra = metricsInfo.getExtraMap();
            extra.put("network_tunnel", "cronet");
            extra.put("metricx_detail", CronetReporter.getMetricxDetail(record1));
            Map<String, Object> metricxExtra;
            if (extra.containsKey("metricx_extra")) {
                metricxExtra = (Map<String, Object>) extra.get("metricx_extra");
            } else {
                metricxExtra = new ConcurrentHashMap<>();
            }
            extra.put("metricx_extra", buildExtraInfo(
                    metricxExtra,
                    record1,
                    finishInfo));
        } catch (Throwable any) {
            any.printStackTrace();
        }
    }

    /**
     * Fills metricxExtra in place and returns the same map. A fresh cronet_extra map is put on
     * each call, replacing any earlier one. It gets the current connection type when the change
     * notifier exists, plus whatever fillCronetExtra adds. NQE maps are added only when the config
     * enables them, native and non-native each under its own key. finishInfo may be null, in which
     * case its extra info and retry info are skipped.
     */
    public static Map<String, Object> buildExtraInfo(Map<String, Object> metricxExtra, RequestFinishedInfoWrapper record, CronetCRequestFinishInfo finishInfo) {
        Map<String, Object> cronetExtra = new ConcurrentHashMap<>();
        metricxExtra.put("cronet_extra", cronetExtra);
        if (NetworkChangeNotifier.getInstance() != null) {
            cronetExtra.put("requestNetworkType", CronetUtils.getConnectionTypeName(NetworkChangeNotifier.getInstance().getCurrentConnectionType()));
        }
        CronetReporter.fillCronetExtra(metricxExtra, cronetExtra, record);
        metricxExtra.put("dolpnet", DolpnetMonitor.getInstance().getDolpnetInfo().getTime());
        if (CronetConfig.isNqeInfoEnabled()) {
            metricxExtra.put("native_nqe_info", buildNqeInfo(true));
            metricxExtra.put("nqe_info", buildNqeInfo(false));
        }
        if (finishInfo != null) {
            Map<String, String> extraInfo = finishInfo.getExtraInfo();
            // Empty extra info is left out, so the key appears only with content.
            if (extraInfo != null && extraInfo.size() > 0) {
                metricxExtra.put("cronet_extra_info", extraInfo);
            }
        }
        if (record.getOriginalUrl() != null) {
            // 补上原始url字段
            metricxExtra.put("originalUrl", record.getOriginalUrl());
        }
        // The chained null checks pass null when any link from finishInfo to the retry info is
        // missing; the retry entry is added only when the parsed map is non-empty.
        HashMap<String, Object> retryMap = CronetUtils.parseRetryInfo((finishInfo != null && finishInfo.getMetrics() != null && finishInfo.getMetrics().getRetryInfo() != null) ? finishInfo.getMetrics().getRetryInfo() : null);
        if (!retryMap.isEmpty()) {
            cronetExtra.put("retryInfo", retryMap);
        }
        return metricxExtra;
    }

    /**
     * Builds a map from the NetStatusInfo that the NQE monitor creates for the native or
     * non-native source. A null info yields an empty map, not null, so callers can store the
     * result directly.
     */
    public static Map<String, Object> buildNqeInfo(boolean isNative) {
        HashMap<String, Object> nqeMap = new HashMap<>();
        NetStatusInfo info = NqeMonitor.getInstance().createNetworkInfo(isNative);
        if (info == null) {
            return nqeMap;
        }
        nqeMap.put("transport_rtt", info.getSource());
        nqeMap.put("httpRtt", info.getSourceV2());
        nqeMap.put("download_througput", info.getNetworkId());
        nqeMap.put("net_status", info.getTime());
        nqeMap.put("time_stamp", info.getRtt());
        return nqeMap;
    }

    public static CronetMetricsReporter getInstance() {
        return CronetMetricsInstanceHolder.getInstance();
    }

    /**
     * Runs on the report executor. The maps are parsed into a finish info and reported with a
     * fixed sdk name and channel; a parse failure is printed and the report dropped.
     */
    private void reportFromMaps(Map metricsMap, Map headerMap, Map responseMap) {
        try {
            CronetCRequestFinishInfo finishInfo = new CronetCRequestFinishInfo(metricsMap, headerMap, responseMap);
            sendReport(finishInfo, "mt-cronet-c++/1.0", "cronet");
        } catch (Throwable any) {
            any.printStackTrace();
        }
    }

    /**
     * Runs on the report executor. It wraps the load metrics and response in a finish info keyed
     * by the response URL and reports it under the caller's sdk name and channel.
     */
    private void reportFromResponse(CronetNativeRequest.LoadAction metrics, org.chromium.meituan.net.impl.c_2 response, String sdkName, String channel) {
        CronetCRequestFinishInfo.CronetCMetricx metricx = new CronetCRequestFinishInfo.CronetCMetricx(metrics);
        CronetCRequestFinishInfo.CronetCURLResponseInfo responseInfo = new CronetCRequestFinishInfo.CronetCURLResponseInfo(response);
        CronetCRequestFinishInfo finishInfo = new CronetCRequestFinishInfo(response.getUrl(), metricx, responseInfo);
        sendReport(finishInfo, sdkName, channel);
    }

    /**
     * Returns at once; the captured metrics and response are read later on the executor thread.
     */
    public void reportAsync(CronetNativeRequest.LoadAction metrics, org.chromium.meituan.net.impl.c_2 response, String sdkName, String channel) {
        reportExecutor.execute(() -> reportFromResponse(metrics, response, sdkName, channel));
    }

    /**
     * A null metricsMap is dropped before queueing; null header or response maps are passed
     * through to the finish info constructor.
     */
    public void reportMapsAsync(Map<String, String> metricsMap, Map<String, String> headerMap, Map<String, String> responseMap) {
        if (metricsMap == null) {
            return;
        }
        reportExecutor.execute(() -> reportFromMaps(metricsMap, headerMap, responseMap));
    }

    /**
     * Builds and submits one traffic record. MetricsExtra.obtain pairs with the release in
     * finally, which runs on every exit, including the early returns for a missing URL or response
     * info. Extra data is added before setRecord so the collector gets a filled builder; timings
     * and received bytes follow. Exceptions are printed and also logged through CronetReporter
     * with their stack trace.
     */
    public final void sendReport(CronetCRequestFinishInfo finishInfo, final String sdkName, final String channel) {
        if (finishInfo == null) {
            return;
        }
        try {
            TrafficRecord.Builder record = new TrafficRecord.Builder();
            record.metricsExtra = MetricsExtra.obtain();
            record.systemStack = false;
            Context context = MetricxHelper.getInstance().getContext();
            // Network type is left unset when no context is available.
            if (context != null) {
                record.networkType = NetworkUtils.getNetworkType(context);
            }
            record.appState = AppStateHelper.getInstance().getAppState();
            record.sdkName = sdkName;
            record.channel = channel;

            String url = finishInfo.getUrl();
            if (url == null) {
                return;
            }
            record.url = url;

            TrafficCollector trafficCollector = TrafficCollectorFactory.create(url, TrafficMonitor.getInstance());

            // 复用RequestFinishedInfoWrapper的逻辑构造数据
            RequestFinishedInfoWrapper record1 = new RequestFinishedInfoWrapper(finishInfo);
            // Response info is read back through the wrapper; without it there is nothing to
            // report and the record is abandoned.
            UrlResponseInfo urlResponseInfo = record1.getFinishedInfo().getResponseInfo();
            if (urlResponseInfo == null) {
                return;
            }
            RequestFinishedInfo.Metrics responseMetrics = record1.getFinishedInfo().getMetrics();
            // 额外信息如Nqe等在此处添加
            fillTrafficRecord(record, record1, finishInfo);

            // 通过采集器填充数据
            trafficCollector.setRecord(record);
            if (responseMetrics.getSentByteCount() != null) {
                trafficCollector.addSentBytes(responseMetrics.getSentByteCount());
            }

            // 开始填充数据
            // 1 protocol
            record.protocol = urlResponseInfo.getNegotiatedProtocol();

            // 2 start
            if (responseMetrics.getRequestStart() != null) {
                record.startTime = responseMetrics.getRequestStart().getTime();
            }

            // end时间为响应完毕时间
            if (responseMetrics.getRequestEnd() != null) {
                record.endTime = responseMetrics.getRequestEnd().getTime();
            }
            // Falls back to the current time when no end time was set. Example: start 1000 and end
            // 1250 give duration 250; with no end, end becomes now and the duration is now minus
            // start. Duration is not set when start is missing or end is not after it.
            record.endTime = (record.endTime > 0) ? record.endTime : System.currentTimeMillis();
            if (record.startTime > 0 && (record.endTime > record.startTime)) {
                record.duration = record.endTime - record.startTime;
            }
            // 3 首包
            if (responseMetrics.getTtfbMs() != null) {
                record.ttfb = responseMetrics.getTtfbMs();
            }
            // Status code, status text and all headers go to the collector before the received
            // byte count is added.
            trafficCollector.onResponse(urlResponseInfo.getHttpStatusCode(), urlResponseInfo.getHttpStatusText(), urlResponseInfo.getAllHeaders());
            if (responseMetrics.getReceivedByteCount() != null) {
                trafficCollector.addReceivedBytes(responseMetrics.getReceivedByteCount());
            }
            CronetLogger.log("cronet native report finish url " + finishInfo.getUrl());
        } catch (Throwable any) {
            any.printStackTrace();
            CronetReporter.log("cronet_native_report_failed", any.getMessage(), Log.getStackTraceString(any));
        } finally {
            MetricsExtra.release();
        }
    }
}
