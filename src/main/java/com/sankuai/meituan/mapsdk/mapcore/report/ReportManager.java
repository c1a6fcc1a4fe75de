/*
 * Routes map SDK telemetry to DataCollector along three paths: log events filtered by log level
 * and MapReport, optional single metric values, and ReportPayload objects. A payload's event part
 * is sent on the calling thread, while its metric part gets version and map ID tags and is sent on
 * MapReport's executor. Static state is shared across the process: the cached formatted version,
 * and the reportedKeys table that lets the once variants drop repeats. A singleton holds the
 * optional callback that receives each payload's JSON after sendReport dispatches it.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.sankuai.meituan.mapfoundation.base.AppContextHolder;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.DataEvent;
import com.sankuai.meituan.mapfoundation.datacollector.DataRecord;
import com.sankuai.meituan.mapsdk.mapcore.MapStorageRegistry;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapKeyUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.TimeUtil2;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportManager {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3958258263261193445L);
    }

    /**
     * Optional listener that only sendReport calls, after both parts of a payload are dispatched
     * or scheduled; while it is null, results are not echoed.
     */
    public ReportCallback callback;

    public ReportManager() {

    }

    public static ReportManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is built when this nested class is first initialized, which the
     * JVM does once even under concurrent getInstance calls.
     */
    public static class SingletonHolder {
        public static final ReportManager instance = new ReportManager();

        public static ReportManager getInstance() {
            return instance;
        }
    }

    /**
     * Static, so once formatVersion sets it, every instance shares it and it is never recomputed.
     */
    public static String cachedVersion;

    /**
     * 格式化sdk version，最多保留四段
     *
     * @param version
     * @return
     */
    public String formatVersion(String version) {
        // The first result wins: later calls return it whatever version they pass.
        if (!TextUtils.isEmpty(cachedVersion)) {
            return cachedVersion;
        }
        if (TextUtils.isEmpty(version)) {
            cachedVersion = "0.0";
            return cachedVersion;
        }
        if (version.contains("-")) {
            version = version.substring(0, version.indexOf("-"));
        }
        if (!version.contains(".")) {
            cachedVersion = version;
            return cachedVersion;
        }
        String[] tmps = version.split("\\.");
        if (tmps.length > 4) {
            cachedVersion = tmps[0] + "." + tmps[1] + "." + tmps[2] + "." + tmps[3];
        } else {
            cachedVersion = version;
        }

        return cachedVersion;
    }

    /**
     * log event 接口
     *
     * @param logLevel
     *         日志等级
     * @param context
     *         上下文
     * @param cid
     *         vendor
     * @param mapKey
     *         mapKey
     * @param extra
     *         事件附带的数据
     * @param statusCode
     *         状态
     * @param channel
     *         method
     */
    public static void logEvent(
            final int logLevel,
            final Context context,
            final int cid,
            final String mapKey,
            final String channel,
            final int statusCode,
            final String extra) {
        // Passes the default metric name, which is null, so only the log line is produced and
        // never a metric.
        reportInternal(logLevel, context, cid, mapKey, channel, statusCode, extra, ReportConstants.DEFAULT_METRIC, -1);
    }

    /**
     * 只上传一次的日志，即不重复上传
     *
     * @param logLevel
     *         日志等级
     * @param context
     *         上下文
     * @param cid
     *         vendor
     * @param mapKey
     *         mapKey
     * @param extra
     *         事件附带的数据
     * @param statusCode
     *         状态
     * @param channel
     *         method
     */
    public static void logEventOnce(
            final int logLevel,
            final Context context,
            final int cid,
            final String mapKey,
            final String channel,
            final int statusCode,
            final String extra) {
        // Same as logEvent, but dropped when this status code and mapKey pair has already been
        // seen.
        reportOnceInternal(logLevel, context, cid, mapKey, channel, statusCode, extra, ReportConstants.DEFAULT_METRIC, -1);
    }

    /**
     * @param logLevel
     * @param context
     * @param cid
     * @param mapKey
     * @param channel
     * @param statusCode
     * @param extra
     */
    public static void reportInternal(
            final int logLevel,
            final Context context,
            final int cid,
            final String mapKey,
            final String channel,
            final long statusCode,
            final String extra,
            String metricName, float value) {
        // 记录 / 生成日志
        if (logLevel >= MapsInitializer.getLogLevel()
                && MapReport.shouldReport(mapKey, statusCode)) {
            // Time and page are captured on the calling thread, so they describe the moment of the
            // call, not the moment the executor runs the task.
            final String time = TimeUtil2.getTime();

            final String page;
            // Without a context, the page comes from the registry context and has no class-name
            // prefix.
            if (context == null) {
                page = DataCollector.formatPageName(DataCollector.getPageName(MapStorageRegistry.getContext()));
            } else {
                page = context.getClass().getName() + "/" + DataCollector.formatPageName(DataCollector.getPageName(context));
            }

            MapReport.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // For cid 1, page P, mapKey k, an empty channel and extra "x", this builds
                    // "{vendor=1&pageName=P&mapKey=k&time=T}{x}". An empty page, mapKey or channel
                    // is omitted, and a null extra prints as "{null}".
                    String msg = "{";
                    msg += "vendor=" + cid + "&";
                    if (!TextUtils.isEmpty(page)) {
                        msg += "pageName=" + page + "&";
                    }
                    if (!TextUtils.isEmpty(mapKey)) {
                        msg += "mapKey=" + mapKey + "&";
                    }
                    if (!TextUtils.isEmpty(channel)) {
                        msg += "method=" + channel + "&";
                    }
                    msg += "time=" + time + "}";

                    msg += "{" + extra + "}";

                    // The status code goes into the tag string next to the fixed map version
                    // string.
                    DataCollector.log(logLevel, ReportManager.class, "mapVer=5.1238.400&" + "mapCode=" + statusCode, msg);
                }
            });
        }

        // 只有指定了指标名时才上报指标
        if (!TextUtils.isEmpty(metricName)) {
            Map<String, String> tags = new HashMap<>();
            tags.put("mapKey", mapKey);
            tags.put("status", String.valueOf(statusCode));
            // A negative CAT app id is reported as "0", e.g. -1 gives "0".
            tags.put("appID", String.valueOf(Math.max(MapsInitializer.getCatAppId(), 0)));
            Map<String, Float> mapTags = new HashMap<>();
            mapTags.put(metricName, value);

            MapReport.reportMetrics(tags, mapTags);
        }
    }

    public static void reportOnceInternal(
            final int logLevel,
            final Context context,
            final int cid,
            final String mapKey,
            final String channel,
            final int statusCode,
            final String extra,
            String metricName, float value) {

        // Calls without a context, without a mapKey or with a null channel are dropped before
        // dedup, so they leave no entry in reportedKeys.
        if (context == null || TextUtils.isEmpty(mapKey) || channel == null) {
            return;
        }

        // The pair is recorded here, before reportInternal checks the log level, so a call
        // filtered out by level still blocks later identical calls.
        if (isDuplicateKey(statusCode, mapKey)) {
            return;
        }

        reportInternal(logLevel, context, cid, mapKey, channel, statusCode, extra, metricName, value);
    }

    /**
     * @param logLevel
     * @param cid
     */
    private static void nativeCodeLog(final int logLevel, final int cid, final String extra) {
        // Reports as vendor 23 with no context, mapKey or channel, and puts this method's cid
        // parameter in the status code position.
        logEvent(logLevel, null, 23, "", "", cid, extra);
    }

    /**
     * 检测是否重复上报
     *
     * @param cid
     * @param mapKey
     * @return
     */
    public static boolean isDuplicateKey(final int cid, final String mapKey) {
        // Groups by the int turned into a string; reportOnceInternal passes its status code here.
        return isDuplicate(String.valueOf(cid), mapKey);
    }

    public static boolean isDuplicate(String cid, String mapKey) {
        // The first key seen for a group creates that group's list and returns false, a repeated
        // key returns true, and a new key is appended and returns false. E.g. ("200","k") gives
        // false, ("200","k") again gives true, then ("200","j") gives false.
        List<String> mapKeys = reportedKeys.get(cid);
        if (mapKeys == null) {
            mapKeys = new ArrayList<>();
            mapKeys.add(mapKey);
            reportedKeys.put(cid, mapKeys);

            return false;
        }

        if (mapKeys.contains(mapKey)) {
            return true;
        }

        mapKeys.add(mapKey);

        return false;
    }

    /**
     * Lives as long as the process and only grows; nothing here removes entries.
     */
    public static final Map<String, List<String>> reportedKeys = new ConcurrentHashMap<>();

    private static void reportNativeOcean(final String cid, final String bid, final Map<String, Object> data) {
        // The page stays empty when no app context is available.
        String page = "";
        if (AppContextHolder.getContext() != null) {
            page = DataCollector.getPageName(AppContextHolder.getContext());
        }
        ReportPayload payload = new ReportPayload();
        // Native events are sent as Type_MV on the "ditu" channel, synchronously on the calling
        // thread.
        payload.ocean = new OceanReport(OceanReport.ReportType.Type_MV, "ditu", cid, bid, data);
        ReportManager.getInstance().dispatchOcean(page, payload);
    }

    /**
     * @param cid    cid
     * @param tags   raptor埋点可以被筛选的tags字段
     * @param values raptor埋点一些上报值
     */
    private static void reportNativeRaptor(final int cid, final Map<String, String> tags, final Map<String, Float> values) {
        // Metrics are sent on the executor under the caller's cid, without the version and mapID
        // tags that fillAndSendRaptor adds.
        MapReport.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DataRecord dataRecord = new DataRecord(tags, values);
                DataCollector.sendMetrics(cid, dataRecord);
            }
        });
    }

    /**
     * @param oceanAndRaptor
     */
    public void report(ReportPayload oceanAndRaptor) {
        // Sends with an empty page name.
        this.sendReport("", oceanAndRaptor);
    }


    public void sendReport(String page, ReportPayload oceanAndRaptor) {
        if (oceanAndRaptor == null) {
            return;
        }
        // The event part is sent synchronously, but the metric part is only scheduled, so the JSON
        // handed to the callback may not yet include tags the executor adds. Any exception is
        // printed and swallowed, and the callback is then skipped.
        try {
            // 上报ocean
            dispatchOcean(page, oceanAndRaptor);

            this.fillAndSendRaptor(oceanAndRaptor);

            // 回调上报结果
            if (callback != null) {
                callback.onReport(oceanAndRaptor.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ocean直接转发
     *
     * @param oceanAndRaptor
     */
    public final void dispatchOcean(String page, @NonNull ReportPayload oceanAndRaptor) {
        OceanReport oceanReport = oceanAndRaptor.ocean;
        if (oceanReport == null) {
            return;
        }
        // Channel, cid and bid must all be non-empty, otherwise nothing is sent.
        if (TextUtils.isEmpty(oceanReport.channel) || TextUtils.isEmpty(oceanReport.cid) || TextUtils.isEmpty(oceanReport.bid)) {
            return;
        }
        LogUtil.d("reportOcean: " +
                "channel:" + oceanReport.channel + ", " +
                "cid:" + oceanReport.cid + ", " +
                "bid:" + oceanReport.bid + ", " +
                "extras:" + oceanReport.extras.toString());

        // Type_MC first sends a click event and then, like every other type, the regular event
        // below.
        switch (oceanReport.type) {
            case Type_MC:
                DataCollector.sendClickEvent(new DataEvent(oceanReport.channel, page, oceanReport.bid, oceanReport.cid, oceanReport.extras));
                break;
        }
        DataCollector.sendEvent(new DataEvent(oceanReport.channel, page, oceanReport.bid, oceanReport.cid, oceanReport.extras));
    }

    public final void fillAndSendRaptor(@NonNull final ReportPayload oceanAndRaptor) {
        if (oceanAndRaptor.raptor == null) {
            return;
        }

        // Tag filling runs on the executor and writes into the caller's payload, so the caller's
        // tags map is changed in place.
        MapReport.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // tags
                if (oceanAndRaptor.raptor.tags == null) {
                    // A null tags map is replaced with a fresh one so the default tags below can
                    // be stored.
                    oceanAndRaptor.raptor.tags = new ArrayMap<>();
                }
                // 地图sdk的版本
                if (!oceanAndRaptor.raptor.tags.containsKey("mapVersion")) {
                    // A mapVersion supplied by the caller is kept; otherwise the fixed SDK version
                    // string is formatted through formatVersion.
                    oceanAndRaptor.raptor.tags.put("mapVersion", ReportManager.this.formatVersion("5.1238.400"));
                }
                // mapID
                if (!oceanAndRaptor.raptor.tags.containsKey("mapID") ||
                        TextUtils.isEmpty(oceanAndRaptor.raptor.tags.get("mapID"))) {
                    // An absent or empty mapID is built as catAppId + "_" + mapKey, e.g. app id 10
                    // and key "abc" give "10_abc". When the tag's mapKey is not valid, the key
                    // from the storage context is used instead.
                    int companyId = MapsInitializer.getCatAppId();
                    String mapKey = oceanAndRaptor.raptor.tags.get("mapKey");
                    if (!MapKeyUtils.isValid(mapKey)) {
                        mapKey = MapKeyUtils.getMapKey(MapStorageRegistry.getContext());
                    }
                    oceanAndRaptor.raptor.tags.put("mapID", companyId + "_" + mapKey);
                }

                // Sent under metric id 414 with the payload's own sample rate.
                DataCollector.sendSampledMetrics(414, new DataRecord(oceanAndRaptor.raptor.tags, oceanAndRaptor.raptor.values), oceanAndRaptor.raptor.sampleRate);
            }
        });
    }
}
