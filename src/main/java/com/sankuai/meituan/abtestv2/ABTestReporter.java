/*
 * Sends experiment reports to BabelLogger, with manual reports sent at most once per test key.
 * reportManual validates its five fields and hands the work to a single-thread executor whose task
 * runs reportOnce. reportOnce records the key in the shared reportedKeys set before logging, and
 * clearReported empties that set so keys can be reported again. reportEvent is separate: it logs
 * directly on the caller's thread and only when SwitchUtils.isReportEnabled is true.
 */
package com.sankuai.meituan.abtestv2;

import android.text.TextUtils;

import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.abtestv2.utils.ABTestLogger;
import com.sankuai.meituan.abtestv2.utils.SwitchUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * 上报中心
 */
public class ABTestReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 上报过的key集合
    public static final Set<String> reportedKeys;
    /**
     * Has a single worker, so queued manual reports run one at a time in the order they were
     * submitted.
     */
    public static final ExecutorService executor;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1568975507948885776L);
        executor = Jarvis.newSingleThreadExecutor("abtestv2_monitor", "abtestv2", 10L);
        // Synchronized because reportOnce can run on the executor thread while other threads check
        // the set or clearReported empties it.
        reportedKeys = Collections.synchronizedSet(new HashSet<>());
    }

    public static void reportOnce(String testKey, String identification, String uploadContent, String cityId, String app) {
        Object[] args = new Object[]{testKey, identification, uploadContent, cityId, app};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, 3807239)) {
            // Keyed by testKey alone, so a later report for the same key is dropped even if its
            // other fields differ. This check runs again on the executor thread: if two
            // reportManual calls for key K are made before the first task runs, both pass the
            // early check and are queued, and the second task finds K here and logs nothing.
            if (!reportedKeys.contains(testKey)) {
                reportedKeys.add(testKey);
                Map<String, Object> map = new HashMap<>();
                map.put("abtest_cityid", cityId);
                map.put("abtest_strategies", uploadContent);
                map.put("abtest_app", app);
                map.put("abtest_identification", identification);
                Log log = (new Log.Builder("1")).tag("abtest_manual_report").optional(map).reportChannel("hcl0").lv4LocalStatus(true).build();
                com.meituan.android.common.babel.BabelLogger.log(log);
            }
        } else {
            PatchProxy.accessDispatch(args, null, redirect, 3807239);
        }
    }

    /**
     * 直接上报事件，仅在上报开关打开时生效
     *
     * @param tag      事件名，对应babel事件tag字段
     * @param optional 事件内容
     */
    public static void reportEvent(String tag, Map<String, Object> optional) {
        Object[] args = new Object[]{tag, optional};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, 7928230)) {
            if (SwitchUtils.isReportEnabled()) {
                // No deduplication happens here, so each call logs again.
                Log log = (new Log.Builder(null)).tag(tag).optional(optional).generalChannelStatus(true).build();
                com.meituan.android.common.babel.BabelLogger.log(log);
            }

        } else {
            PatchProxy.accessDispatch(args, null, redirect, 7928230);
        }
    }

    /**
     * 为客户端离线埋点补充手动上报的内容，每个key只上报一次
     *
     * @param testKey        实验组key
     * @param identification 标识，对应abtest_identification
     * @param uploadContent  上报内容，对应abtest_strategies
     * @param cityId         城市id
     * @param app            应用
     */
    public static synchronized void reportManual(final String testKey, final String identification, final String uploadContent, final String cityId, final String app) {
        Object[] args = new Object[]{testKey, identification, uploadContent, cityId, app};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, 11695886)) {
            // If any of the five fields is null or empty by TextUtils.isEmpty, a line goes to
            // ABTestLogger instead of a report.
            if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(identification) && !TextUtils.isEmpty(uploadContent) && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(app)) {
                // Early skip on the calling thread. The key is only recorded later, when the
                // queued task reaches reportOnce.
                if (reportedKeys.contains(testKey)) {
                    return;
                }

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ABTestReporter.reportManualNow(testKey, identification, uploadContent, cityId, app);
                    }
                });
            } else {
                ABTestLogger.info("TestESMR", "reportManual 数据非法: data is null or empty ; testKey - " + testKey + "; identification - " + identification + "; uploadContent - " + uploadContent + "; cityId - " + cityId + "; app - " + app);
            }

        } else {
            PatchProxy.accessDispatch(args, null, redirect, 11695886);
        }
    }

    /**
     * Runs synchronously on the caller's thread and skips both the field validation and the
     * executor used by reportManual, but still keeps the once-per-key rule through reportOnce.
     */
    public static void reportManualNow(String testKey, String identification, String uploadContent, String cityId, String app) {
        reportOnce(testKey, identification, uploadContent, cityId, app);
    }

    /**
     * 清空上报缓存
     */
    public static void clearReported() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, 15453690)) {
            // Applies to reportOnce and reportManual alike; reportEvent does not use this set.
            reportedKeys.clear();
        } else {
            PatchProxy.accessDispatch(args, null, redirect, 15453690);
        }
    }
}
