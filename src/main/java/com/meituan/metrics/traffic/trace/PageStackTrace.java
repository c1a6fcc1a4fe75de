/*
 * Keeps a per-process record of recently visited pages and stores it by day so a traffic report
 * can show the recent page flow. When enabled, a page listener trims each page string and queues
 * it, and going to the background queues the current page marked "@OnBackGround". onStop drains
 * that queue into a deque capped at 100 entries with the newest first, then saves it as JSON under
 * the key date + "traffic_last_page_track" + process name. buildKey reads back the saved stacks
 * for each date in a query range into one JSON object keyed by process. onTagChanged removes
 * stored entries containing the old tag.
 */
package com.meituan.metrics.traffic.trace;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.StringSerializer;
import com.meituan.android.common.kitefly.ExceptionReporter;
import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.android.common.metricx.helpers.PageTracker;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.traffic.TrafficRemoveChannelConfig;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面栈占用空间使用原则
 * 1. 现在开始在存储阶段，摒弃页面栈去重，保证短时间内可以回溯最近的页面流
 */

public class PageStackTrace extends GenericTrafficTrace implements AppStateHelper.IOnBackGroundMonitor {
    public static final ExceptionReporter traceLogger = new ExceptionReporter("PageStackTrace",
                                                                              1,
                                                                              5 * 60 * 1000l);
    public PageTracker.PageListener pageStackListener;

    /**
     * Filled by the listener and drained only by flushPendingPages, so pages can be appended
     * without touching the bounded deque or taking a lock.
     */
    public ConcurrentLinkedQueue<String> pendingPages = new ConcurrentLinkedQueue<>();

    /**
     * Capacity 100; the head holds the newest page because pages are added with offerFirst, and
     * the tail (oldest) is dropped once the deque is full.
     */
    public LinkedBlockingDeque<String> pageStackList = new LinkedBlockingDeque<>(100);

    public Gson gson = new Gson();

    public StringSerializer<LinkedBlockingDeque<String>> stackStorageAdapter = new StringSerializer<LinkedBlockingDeque<String>>() {

        @Override
        public LinkedBlockingDeque<String> deserializeFromString(String value) {
            try {
                // The TypeToken lets Gson rebuild the generic deque type instead of a plain list;
                // any parse error is logged and turns into a null result.
                return gson.fromJson(value, new TypeToken<LinkedBlockingDeque<String>>() {}.getType());
            } catch (Throwable e) {
                LogUtils2.error("PageStackTrace", "deserializeFromString name:", PageStackTrace.this.getName(), "，error:", e.getLocalizedMessage());
                return null;
            }
        }

        @Override
        public String serializeAsString(LinkedBlockingDeque<String> object) {
            return gson.toJson(object);
        }
    };

    public PageStackTrace() {
        super("pageStack");
    }

    @Override
    public void onBackground() {
        // pageStackListener is only created by setEnabled(true), so this check keeps it from being
        // used while tracing is off; a record looks like "<formatted time> PageA@OnBackGround".
        if (isEnabled()) {
            String page = PageTracker.getInstance().getCurrentPage();
            String foregroundTime = TimeUtil.formatTimeStamp(System.currentTimeMillis());
            String pageRecord = foregroundTime + " " + page + "@OnBackGround";
            pageStackListener.onPageChanged(pageRecord);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            pageStackListener = new PageTracker.PageListener() {
                @Override
                public void onPageChanged(String page) {
                    // Caps one record at 1024 characters; for example, a 1500-character string
                    // keeps only its first 1024.
                    if (page.length() > 1024) {
                        page = page.substring(0, 1024);
                    }
                    pendingPages.offer(page);
                }
            };
            // The tracker holds one listener, which is why disabling calls removePageListener with
            // no argument.
            PageTracker.getInstance().setPageListener(pageStackListener);
            AppStateHelper.getInstance().addBackgroundMonitor(this, false);
        } else {
            PageTracker.getInstance().removePageListener();
            AppStateHelper.getInstance().removeBackgroundMonitor(this);
        }
    }

    @Override
    public void onTagChanged(String oldTag) {
        try {
            Context context = MetricxHelper.getInstance().getContext();
            // 再把当前已有的使用情况里面上一次tag相关的记录删掉
            TrafficRemoveChannelConfig.getInstance().removeKeysContaining(CIPStorageCenter.instance(context, "new_metrics_page_traffic", 2), oldTag);
            // Also clears usage entries whose keys start with "metrics_page_traffic_".
            TrafficRemoveChannelConfig.getInstance().clearUsageWithPrefix(context, "metrics_page_traffic_");
        } catch (Throwable e) {
            HashMap<String, String> details = new HashMap<>();
            details.put("methodName", "clearTraceStorage");
            LogUtils2.error("PageStackTrace", "clearTraceStorage error:", e.getLocalizedMessage());
            traceLogger.reportWithDetails(e, details);
        }
    }

    @Override
    public Object buildKey(TraceStateRecorder.TraceQuery query, long startTime, long endTime) {
        HashMap<String, LinkedBlockingDeque<String>> pageStackMap = new HashMap<>();
        // Every date from the start day to the end day is fetched into the same map, so when one
        // process has stacks on several days, the date fetched later in the loop replaces the
        // earlier stack.
        List<String> sysDateList = TimeUtil.getDatesBetween(TimeUtil.getSysDate(startTime), TimeUtil.getSysDate(endTime));
        for (String sysDate : sysDateList) {
            fetchPageStackForReport(sysDate, MetricxHelper.getInstance().getContext(), pageStackMap);
        }
        JSONObject pageTrackJson = new JSONObject();
        for (Map.Entry<String, LinkedBlockingDeque<String>> pageStack : pageStackMap.entrySet()) {
            try {
                JSONArray jsonArray = new JSONArray();
                // Keys of "null" or "" are skipped; string concatenation turns a null process name
                // into "null" when the key is built in onStop.
                if (!TextUtils.equals(pageStack.getKey(), "null") && !TextUtils.equals(pageStack.getKey(), "")) {
                    if (pageStack.getValue() != null && !pageStack.getValue().isEmpty()) {
                        for (String pageName : pageStack.getValue()) {
                            jsonArray.put(pageName);
                        }
                        pageTrackJson.put(pageStack.getKey(), jsonArray);
                    }
                }
            } catch (Throwable e) {
                LogUtils2.error("PageStackTrace", "fetchTraceForReport error:", e.getLocalizedMessage());
                traceLogger.report(e);
            }
        }
        return pageTrackJson;
    }

    /**
     * 上报前可选拉取
     * @param sysDate 拉取某一天的数据
     * @param pageStackMap map,记录不同process的页面栈
     */
    public void fetchPageStackForReport(String sysDate, Context context, Map<String, LinkedBlockingDeque<String>> pageStackMap) {
        try {
            CIPStorageCenter cipStorage = CIPStorageCenter.instance(context, "new_metrics_page_traffic", 2);
            Map<String, ?> objectMap = cipStorage.getAll(CIPStorageConfig.DEFAULT);
            for (Map.Entry entry : objectMap.entrySet()) {
                // A key must contain both the requested date and the marker, so unrelated values
                // in the same storage are ignored.
                if (((String) entry.getKey()).contains(sysDate) && ((String) entry.getKey()).contains(
                        "traffic_last_page_track")) {
                    // The suffix after date + marker is the process name; see extractPageName for
                    // how the prefix length is found.
                    String pageName = extractPageName((String) entry.getKey());
                    if (!TextUtils.isEmpty(pageName)) {
                        pageStackMap.put(pageName, cipStorage.getObject((String) entry.getKey(), stackStorageAdapter, new LinkedBlockingDeque<String>()));
                    }
                }
            }
        } catch (Exception e) {
            HashMap<String, String> details = new HashMap<>();
            details.put("methodName", "fetchPageStackForReport");
            LogUtils2.error("PageStackTrace", "fetchPageStackForReport error:", e.getLocalizedMessage());
            traceLogger.reportWithDetails(e, details);
        }

    }

    /**
     * 在应用钝化时持久化页面栈至存储系统
     */
    @Override
    public void onStop() {
        // Flushing first makes pages queued since the last stop part of what gets saved.
        flushPendingPages();
        // An empty stack is not written, so whatever is already stored for today stays unchanged.
        if (isEnabled() && !pageStackList.isEmpty()) {
            CIPStorageCenter cipStorage = CIPStorageCenter.instance(MetricxHelper.getInstance().getContext(), "new_metrics_page_traffic", 2);
            // Each stop overwrites the whole entry for today and this process with the full deque,
            // e.g. key D + "traffic_last_page_track" + "com.app:web" when today's date string is
            // D.
            cipStorage.setObject(TimeUtil.currentSysDate() + "traffic_last_page_track" + ProcessUtils.getCurrentProcessName(), pageStackList, stackStorageAdapter);
            LogUtils2.debug("PageStackTrace", "saveTraceToStorage pageStackList:", pageStackList);
        } else {
            LogUtils2.debug("PageStackTrace", "saveTraceToStorage", isEnabled() ? "pageStackList为空，无需更新" : "开关未开", "直接返回，name:", getName());
        }
    }

    /**
     * 将待处理队列中的页面写入页面栈
     */
    public final void flushPendingPages() {
        while (true) {
            String pendingPage = pendingPages.poll();
            if (pendingPage == null) {
                return;
            }
            // offerFirst returns false when the deque already holds 100 entries; the oldest entry
            // is then removed from the tail so the new page still goes in, e.g. the 101st page
            // pushes out the first one.
            if (!pageStackList.offerFirst(pendingPage)) {
                // 队列已满
                pageStackList.pollLast();
                pageStackList.offerFirst(pendingPage);
            }
        }
    }

    public final String extractPageName(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The prefix length comes from today's date, so this relies on every stored date string
        // having the same length as the current one; the rest of the key is returned.
        return key.substring((TimeUtil.currentSysDate() + "traffic_last_page_track").length());
    }
}
