/*
 * Builds and sends one traffic alert for a time window. reportTrace first calls fillTraceDetails,
 * which asks each trace held by TrafficTraceManager for its contents over the query window. It
 * stores every result in a full JSON object and passes each one to putTrafficTotals,
 * putPageTotals, a per-business or per-channel total, or putBgPlay. Two maps carry the results:
 * details is sent as Gson JSON, and exceptionDetails is sent as optional fields. reportTrace then
 * adds timing, the ratio and foreground time from getForegroundTime, reports through BabelLogger,
 * and passes the full JSON to every registered JSON listener.
 */
package com.meituan.metrics.traffic.report;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.ExceptionReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.helpers.PageTracker;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.metrics.net.report.NetReportManager;
import com.meituan.metrics.traffic.TrafficStats2;
import com.meituan.metrics.traffic.TrafficTraceManager;
import com.meituan.metrics.traffic.listener.JsonEventListener;
import com.meituan.metrics.traffic.listener.ListenerRegistry;
import com.meituan.metrics.traffic.trace.BaseTrafficTrace;
import com.meituan.metrics.traffic.trace.GenericTrafficTrace;
import com.meituan.metrics.traffic.trace.PageTrafficTrace;
import com.meituan.metrics.traffic.trace.TraceStateRecorder.TraceQuery;
import com.meituan.metrics.traffic.trace.UriDetailTrafficTrace;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficReportUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by reportTrace and fillTraceDetails to report throwables they catch.
     */
    public static final ExceptionReporter logger = new ExceptionReporter("ReportTrafficTraceUtil", 1, 300000L);

    /**
     * Maps page name to total for the leading page entries and stores that map under "page" in
     * details, even when it is empty. If a page name repeats, the later entry overwrites the
     * earlier one.
     */
    public static void putPageTotals(JSONArray pageTraffic, Map<String, Object> details) {
        Object[] objArr = {pageTraffic, details};
        ChangeQuickRedirect changeQuickRedirect = TrafficReportUtil.changeQuickRedirect;
        // When PatchProxy reports support for this call, the work is handed to accessDispatch and
        // the body below is skipped. Every method in this class starts with the same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9533116)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9533116);
            return;
        }
        Map<String, Long> pageTotals = new HashMap<>();
        // Only the first ten entries are read, so an array of 25 pages gives a map of at most 10.
        int count = Math.min(10, pageTraffic.length());
        for (int i = 0; i < count; i++) {
            try {
                JSONObject pageDetail = pageTraffic.getJSONObject(i);
                pageTotals.put(pageDetail.getString("page"), pageDetail.getLong("total"));
            } catch (JSONException e) {
                LogUtils2.debug("ReportTrafficTraceUtil", "getPageTrafficTotalDetails error trace:", pageTraffic, "on index", Integer.valueOf(i));
            }
        }
        details.put("page", pageTotals);
    }

    // Sums the overlap of [startTs, endTs) with the recorded foreground/background switch times.
    public static long getForegroundTime(long startTs, long endTs, Map<String, Object> details) {
        Object[] objArr = {Long.valueOf(startTs), Long.valueOf(endTs), details};
        ChangeQuickRedirect changeQuickRedirect = TrafficReportUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1997778)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1997778)).longValue();
        }
        long foregroundTime = 0;
        // Both switch lists default to empty. With no lists, neither loop runs, the result is 0,
        // and the error info below is attached.
        CIPStorageCenter storage = CIPStorageCenter.instance(Metrics.getInstance().getContext(), "new_metrics_trace_config", 2);
        List<Long> frontTimeList = storage.getObject("foreground_time_list", TrafficTraceManager.getInstance().timeListSerializer, new ArrayList());
        List<Long> backTimeList = storage.getObject("background_time_list", TrafficTraceManager.getInstance().timeListSerializer, new ArrayList());
        int frontIndex = 0;
        int backIndex = 0;
        // Walks the two ascending lists in step, pairing a foreground switch with a background
        // switch. Example: window 100–200, front [50,150], back [120] adds
        // min(120,200)−max(50,100)=20 here, and the second loop then adds 200−150=50, giving 70.
        while (true) {
            if (frontIndex < frontTimeList.size() && backIndex < backTimeList.size()) {
                Long foreground = frontTimeList.get(frontIndex);
                long foregroundInt = foreground.longValue();
                Long background = backTimeList.get(backIndex);
                long backgroundInt = background.longValue();
                // A foreground switch at or after endTs, and every later one, lies outside the
                // window, so pairing stops.
                if (foregroundInt >= endTs) {
                    break;
                } else if (backgroundInt <= startTs) {
                    backIndex++;
                } else {
                    // If this foreground switch precedes the window and the next foreground switch
                    // also precedes the current background switch, the later foreground switch is
                    // paired with this background instead.
                    if (foregroundInt < startTs && frontIndex + 1 < frontTimeList.size() && frontTimeList.get(frontIndex + 1).longValue() < backgroundInt) {
                        frontIndex++;
                        continue;
                    }
                    long intervalBegin = Math.max(foregroundInt, startTs);
                    long intervalEnd = Math.min(backgroundInt, endTs);
                    // Clipping to the window can leave an empty interval, which adds nothing.
                    if (intervalBegin < intervalEnd) {
                        foregroundTime += intervalEnd - intervalBegin;
                    }
                    // A background switch at or after endTs is not consumed, so it can still close
                    // a later foreground switch within the window.
                    if (backgroundInt < endTs) {
                        backIndex++;
                    }
                    frontIndex++;
                }
            } else {
                break;
            }
        }
        // Foreground switches left with no background switch to pair with count as open until
        // endTs.
        while (true) {
            if (frontIndex >= frontTimeList.size()) {
                break;
            }
            Long foreground2 = frontTimeList.get(frontIndex);
            long foregroundInt2 = foreground2.longValue();
            if (foregroundInt2 >= endTs) {
                break;
            } else if (foregroundInt2 < startTs) {
                frontIndex++;
                // If the last foreground switch precedes the window and there are more foreground
                // than background entries, the whole window counts as foreground. For example,
                // front [50] with back [] over 100–200 gives 100, replacing any sum so far.
                if (frontIndex == frontTimeList.size() && frontTimeList.size() > backTimeList.size()) {
                    foregroundTime = endTs - startTs;
                }
            } else {
                foregroundTime += endTs - foregroundInt2;
                frontIndex++;
            }
        }
        // A result of zero or less, or one longer than the window, is still returned unchanged.
        // Both lists and both bounds are copied into details so the case can be inspected.
        if (foregroundTime <= 0 || foregroundTime > endTs - startTs) {
            Map<String, Object> foregroundTimeErrorInfo = new HashMap<>();
            foregroundTimeErrorInfo.put("frontTimeList", frontTimeList);
            foregroundTimeErrorInfo.put("backTimeList", backTimeList);
            foregroundTimeErrorInfo.put("startTime", Long.valueOf(startTs));
            foregroundTimeErrorInfo.put("endTime", Long.valueOf(endTs));
            details.put("foregroundTimeErrorInfo", foregroundTimeErrorInfo);
        }
        return foregroundTime;
    }

    /**
     * Adds up each per-process summary entry into details. The name and total of the process with
     * the largest total go to exceptionDetails.
     */
    public static void putTrafficTotals(JSONArray interceptedSummary, Map<String, Object> details, Map<String, Object> exceptionDetails) {
        Object[] objArr = {interceptedSummary, details, exceptionDetails};
        ChangeQuickRedirect changeQuickRedirect = TrafficReportUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14043983)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14043983);
            return;
        }
        Map<String, Object> processDetail = new HashMap<>();
        long total = 0;
        long wifiTotal = 0;
        long mobileTotal = 0;
        long fgTotal = 0;
        long bgTotal = 0;
        long upTotal = 0;
        long downTotal = 0;
        String topProcess = "unknown";
        long topProcessValue = 0;
        // Each key is read in turn, so if a later key is missing, the sums already added for that
        // entry remain. The process map and top-process check are skipped for that entry.
        for (int i = 0; i < interceptedSummary.length(); i++) {
            try {
                JSONObject sumInfo = interceptedSummary.getJSONObject(i);
                long totalValue = sumInfo.getLong("total");
                total += totalValue;
                wifiTotal += sumInfo.getLong("wifiTotal");
                mobileTotal += sumInfo.getLong("mobileTotal");
                fgTotal += sumInfo.getLong("foregroundTotal");
                bgTotal += sumInfo.getLong("backgroundTotal");
                upTotal += sumInfo.getLong("upTotal");
                downTotal += sumInfo.getLong("downTotal");
                String processName = sumInfo.getString("processName");
                processDetail.put(processName, Long.valueOf(totalValue));
                // The comparison is strict, so ties keep the earlier process. If every total is
                // zero, "unknown" with value 0 is reported.
                if (totalValue > topProcessValue) {
                    topProcess = processName;
                    topProcessValue = totalValue;
                }
            } catch (JSONException e) {
                LogUtils2.debug("ReportTrafficTraceUtil", "getTrafficTotalDetails error trace:", interceptedSummary, "on index", Integer.valueOf(i));
            }
        }
        details.put("total", Long.valueOf(total));
        details.put("wifiTotal", Long.valueOf(wifiTotal));
        details.put("mobileTotal", Long.valueOf(mobileTotal));
        details.put("foregroundTotal", Long.valueOf(fgTotal));
        details.put("backgroundTotal", Long.valueOf(bgTotal));
        details.put("upTotal", Long.valueOf(upTotal));
        details.put("downTotal", Long.valueOf(downTotal));
        details.put("process", processDetail);
        exceptionDetails.put("topProcess", topProcess);
        exceptionDetails.put("topProcessValue", Long.valueOf(topProcessValue));
    }

    /**
     * Builds details, exceptionDetails and the full trace JSON for begin–end, then reports the
     * alert with up plus down traffic as its value.
     */
    public static void reportTrace(TraceQuery query, String traceName, long begin, long end, long downSpeed, long upSpeed) {
        Object[] objArr = {query, traceName, Long.valueOf(begin), Long.valueOf(end), Long.valueOf(downSpeed), Long.valueOf(upSpeed)};
        ChangeQuickRedirect changeQuickRedirect = TrafficReportUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13261049)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13261049);
            return;
        }
        JSONObject json = new JSONObject();
        Map<String, Object> details = new HashMap<>();
        Map<String, Object> exceptionDetails = new HashMap<>();
        // This must run before "total" is read, because putTrafficTotals writes that key. If no
        // interceptedSummary trace exists, the key is absent and 0 is used.
        fillTraceDetails(query, begin, end, details, exceptionDetails, json);
        long backgroundTotal = 0;
        Long backgroundTotalLong = (Long) details.get("total");
        if (backgroundTotalLong != null) {
            backgroundTotal = backgroundTotalLong.longValue();
        }
        long traffic = downSpeed + upSpeed;
        try {
            exceptionDetails.put("traceType", traceName);
            exceptionDetails.put("trace", json.toString());
            exceptionDetails.put("startTime", TimeUtil.formatTimeStamp(begin));
            exceptionDetails.put("endTime", TimeUtil.formatTimeStamp(end));
            exceptionDetails.put("upStream", Long.valueOf(upSpeed));
            exceptionDetails.put("downStream", Long.valueOf(downSpeed));
            exceptionDetails.put("total", Long.valueOf(traffic));
            exceptionDetails.put("lastColdStartDate", TrafficTraceManager.getInstance().getLastColdStartDate());
            exceptionDetails.put("metricxSdkVersion", "12.38.405");
            exceptionDetails.put("whiteBoxTotal", Long.valueOf(backgroundTotal));
            // The ratio of the summed process total to alert traffic is given to two decimals, for
            // example 300 of 1200 gives "0.25". With traffic 0, the double division yields NaN or
            // Infinity instead of throwing.
            exceptionDetails.put("whiteBoxRatio", String.format(Locale.US, "%.2f", Double.valueOf((backgroundTotal * 1.0d) / traffic)));
            exceptionDetails.put("lastPage", PageTracker.getInstance().getCurrentPage());
            // The foreground overlap is divided by 1000 with integer division, so 1999 becomes 1.
            // This also writes error info into details when the overlap is out of range.
            long foregroundTime = getForegroundTime(begin, end, details) / 1000;
            String startType = MetricsRuntime.getInstance().getStartType(Metrics.getInstance().getContext());
            exceptionDetails.put("foregroundTime", Long.valueOf(foregroundTime));
            exceptionDetails.put("startType", startType);
            // Only the "background" trace gets minute fields. toMinutes truncates, so 90000 ms
            // becomes 1 minute.
            if ("background".equals(traceName)) {
                long bgMinutes = TimeUnit.MILLISECONDS.toMinutes(end - begin);
                exceptionDetails.put("bgMinutes", Long.valueOf(bgMinutes));
                exceptionDetails.put("bgMinutesStatus", TrafficStats2.getBgMinutesStatus(bgMinutes));
            }
            details.put("foregroundTime", Long.valueOf(foregroundTime));
            details.put("startType", startType);
            LogUtils2.info("ReportTrafficTraceUtil", "reportTrace 告警类型:", traceName, "，总流量大小:", Long.valueOf(traffic), "，details:", details);
            // The tag is "mobile.traffic.trace." followed by traceName. details is serialized with
            // Gson, and exceptionDetails is attached as optional fields.
            BabelLogger.report(new Log.Builder("").optional(exceptionDetails).lv4LocalStatus(true).reportChannel(NetReportManager.getInstance().getReportChannel()).tag("mobile.traffic.trace." + traceName).value(traffic).details(new Gson().toJson(details)).build());
        } catch (Throwable throwable) {
            logger.reportException(throwable);
            LogUtils2.error("ReportTrafficTraceUtil", "reportTrace babel上报出错:", throwable.getLocalizedMessage());
        }
        // Listeners receive the date of the window end, the alert name, the summed traffic and the
        // full trace JSON.
        String monthDay = TimeUtil.getSysDate(end);
        for (JsonEventListener listener : ListenerRegistry.getInstance().getJsonListeners()) {
            listener.onJsonEvent(monthDay, traceName, traffic, json);
        }
    }

    /**
     * Fills fullTrace with each trace's contents under its name and fills details with process,
     * page, business and channel totals. It also writes the top business and top channel with
     * their values into exceptionDetails.
     */
    public static void fillTraceDetails(TraceQuery query, long start, long end, Map<String, Object> details, Map<String, Object> exceptionDetails, JSONObject fullTrace) {
        Object[] objArr = {query, Long.valueOf(start), Long.valueOf(end), details, exceptionDetails, fullTrace};
        ChangeQuickRedirect changeQuickRedirect = TrafficReportUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7491309)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7491309);
            return;
        }
        Map<String, Object> businessMap = new HashMap<>();
        Map<String, Object> channelMap = new HashMap<>();
        String topBusiness = "unknown";
        long topBusinessValue = 0;
        String topChannel = "unknown";
        long topChannelValue = 0;
        Object uriDetail = null;
        // The JSON is put into fullTrace before it is routed, so a trace whose handling then
        // throws still appears in the full JSON.
        for (GenericTrafficTrace trace : TrafficTraceManager.getInstance().getTraces().values()) {
            try {
                Object traceContents = trace.buildKey(query, start, end);
                fullTrace.put(trace.getName(), traceContents);
                // The name check comes before the type checks, so the interceptedSummary trace is
                // summarized as process totals even if it is also a BaseTrafficTrace.
                if ("interceptedSummary".equals(trace.getName())) {
                    putTrafficTotals((JSONArray) traceContents, details, exceptionDetails);
                } else if (trace instanceof BaseTrafficTrace) {
                    // The "total" fields of the array are summed, and the trace is counted either
                    // as a channel or as a business depending on isChannel.
                    long totalTraffic = TrafficStats2.sumByKey((JSONArray) traceContents, "total");
                    if (((BaseTrafficTrace) trace).isChannel()) {
                        channelMap.put(trace.getName(), Long.valueOf(totalTraffic));
                        if (totalTraffic > topChannelValue) {
                            topChannel = trace.getName();
                            topChannelValue = totalTraffic;
                        }
                    } else {
                        businessMap.put(trace.getName(), Long.valueOf(totalTraffic));
                        if (totalTraffic > topBusinessValue) {
                            topBusiness = trace.getName();
                            topBusinessValue = totalTraffic;
                        }
                    }
                } else if (trace instanceof PageTrafficTrace) {
                    putPageTotals((JSONArray) traceContents, details);
                } else if (trace instanceof UriDetailTrafficTrace) {
                    // Only the last UriDetailTrafficTrace seen is kept for putBgPlay.
                    uriDetail = traceContents;
                }
            } catch (Throwable throwable) {
                logger.reportException(throwable);
                LogUtils2.error("ReportTrafficTraceUtil", "setDetails fetchTraceForReport出错，trace:", trace.getName(), "，错误原因:", throwable.getLocalizedMessage());
            }
        }
        // Business wins only when strictly larger, so ties go to the channel branch. For example,
        // novel at 500 against Live at 300 calls putBgPlay with "business".
        if (topBusinessValue > topChannelValue) {
            if ("novel".equals(topBusiness)) {
                putBgPlay(uriDetail, "business", exceptionDetails);
            }
        } else if ("Live".equals(topChannel) || "LiveH5".equals(topChannel) || "vod".equals(topChannel)) {
            putBgPlay(uriDetail, "channel", exceptionDetails);
        }
        details.put("business", businessMap);
        details.put("channel", channelMap);
        exceptionDetails.put("topBusiness", topBusiness);
        exceptionDetails.put("topBusinessValue", Long.valueOf(topBusinessValue));
        exceptionDetails.put("topChannel", topChannel);
        exceptionDetails.put("topChannelValue", Long.valueOf(topChannelValue));
    }

    /**
     * Writes enableBgPlay from the URI detail array for the given kind. With a null uriDetail,
     * nothing is written.
     */
    public static void putBgPlay(Object uriDetail, String topBusinessOrChannel, Map<String, Object> exceptionDetails) {
        Object[] objArr = {uriDetail, topBusinessOrChannel, exceptionDetails};
        ChangeQuickRedirect changeQuickRedirect = TrafficReportUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1852309)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1852309);
        } else if (uriDetail != null) {
            exceptionDetails.put("enableBgPlay", TrafficStats2.getEnableBgPlay((JSONArray) uriDetail, topBusinessOrChannel));
        }
    }
}
