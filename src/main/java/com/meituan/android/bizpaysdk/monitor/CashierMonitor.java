/*
 * Turns cashier lifecycle events into named metrics sent through CashierMetricsReporter: page
 * loads, resource failures, cashier-URL fetch outcomes, opening, and pay results, mostly tagged
 * with useOffline or useShark. reportOpenCashier and logEvent store the trade number and session
 * id on CashierMetricsReporter, and the cancel counters read the trade number from there. Both
 * cancel handlers share payCancelLock and cancelCountByTradeNo, counting cancels per trade and
 * firing a repeat-cancel report on every third one. Each fetch-failure path flushes BizPayLogger
 * after reporting.
 */
package com.meituan.android.bizpaysdk.monitor;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.model.CashierInfo;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.platform.shark.SharkConfig;
import com.meituan.android.bizpaysdk.utils.BizPayReportUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CashierMonitor {

    /**
     * Both cancel handlers hold this lock while reading and updating cancelCountByTradeNo, so
     * their get-increment-put steps don't interleave.
     */
    public static final Object payCancelLock = new Object();
    /**
     * Cancel count per trade number, shared by reportPayCanceled and handleRepeatPayCancel; values
     * run 1, 2, then reset to 0 on the third cancel.
     */
    public static final Map<String, Integer> cancelCountByTradeNo = new HashMap<>();

    /**
     * 收银台页面加载
     *
     * @param useOffline 是否使用离线包
     */
    public static void reportPageLoad(final boolean useOffline) {
        Map<String, String> tags = new HashMap<>(2);
        tags.put("useOffline", String.valueOf(useOffline));
        CashierMetricsReporter.reportWithTags("CashierPageLoad", null, tags);
    }

    /**
     * 收银台页面加载失败
     *
     * @param useOffline 是否使用离线包
     */
    public static void reportPageLoadFailed(final boolean useOffline) {
        Map<String, String> tags = new HashMap<>(2);
        tags.put("useOffline", String.valueOf(useOffline));
        CashierMetricsReporter.reportWithTags("CashierPageLoadFailed", null, tags);
    }

    /**
     * 收银台页面加载耗时
     *
     * @param useOffline 是否使用离线包
     * @param startTime  开始时间
     * @param endTime    结束时间
     */
    public static void reportPageLoadTime(boolean useOffline, long startTime, long endTime) {
        // Duration is end minus start; for example, start 1000 and end 1450 gives 450, sent as a
        // single float sample.
        long consumedTime = endTime - startTime;

        // A negative duration is logged and dropped rather than reported.
        if (consumedTime < 0) {
            BizPayLogger.logError("reportCashierPageLoadTime() error, consumedTime < 0");
            return;
        }

        Map<String, String> tags = new HashMap<>(2);
        tags.put("useOffline", String.valueOf(useOffline));
        CashierMetricsReporter.reportWithTags("CashierPageLoadTime", Collections.singletonList((float) consumedTime), tags);
    }

    /**
     * 收银台资源加载失败
     *
     * @param isCore       是否核心资源
     * @param urls         资源链接
     * @param useOffline   是否使用离线包
     */
    public static void reportResourceLoadFailed(final boolean isCore, final List<String> urls, final boolean useOffline) {
        // A null or empty list is logged and nothing is reported.
        if (urls == null || urls.isEmpty()) {
            BizPayLogger.logError("reportCashierResourceLoadFailed() error, {0}", "resourceUrls empty");
            return;
        }

        // Sends one metric per URL, each tagged with that URL. Blank entries are logged and
        // skipped so the rest still report. A throwable midway ends the loop, and URLs already
        // handled stay reported.
        try {
            for (String url : urls) {
                if (TextUtils.isEmpty(url)) {
                    BizPayLogger.logError("reportCashierResourceLoadFailed() error, {0}", "url invalid");
                    continue;
                }

                Map<String, String> tags = new HashMap<>(4);
                tags.put("isCore", String.valueOf(isCore));
                tags.put("failedUrl", url);
                tags.put("useOffline", String.valueOf(useOffline));
                CashierMetricsReporter.reportWithTags("CashierResourceLoadFailed", null, tags);
            }
        } catch (Throwable throwable) {
            BizPayLogger.logError("reportCashierResourceLoadFailed() error, {0}", throwable);
        }
    }

    /**
     * 获取收银链接结果
     *
     * @param cashierInfo 收银信息
     */
    public static void reportFetchCashierResult(CashierInfo cashierInfo) {
        // Read once so every failure branch tags the same useShark value. A result with success
        // status and a non-empty data.url matches no branch and reports nothing.
        boolean useShark = SharkConfig.INSTANCE.isSharkEnabled();

        // Null info counts as InvalidData.
        if (cashierInfo == null) {
            Map<String, String> tags = new HashMap<>(4);
            tags.put("errorCode", "None");
            tags.put("errorType", "InvalidData");
            tags.put("useShark", String.valueOf(useShark));
            CashierMetricsReporter.reportWithTags("FetchCashierUrlBizFailed", null, tags);
            BizPayLogger.flush();
            return;
        }

        // The literal goes first, so a null status counts as a failure instead of throwing.
        if (!"success".equalsIgnoreCase(cashierInfo.status)) {
            Map<String, String> tags = new HashMap<>(4);
            // Uses the server error code when error is present and its code is non-empty;
            // otherwise uses "None".
            tags.put("errorCode",
                    cashierInfo.error != null && !TextUtils.isEmpty(cashierInfo.error.code) ? cashierInfo.error.code : "None");
            tags.put("errorType", "CashierBizError");
            tags.put("useShark", String.valueOf(useShark));
            CashierMetricsReporter.reportWithTags("FetchCashierUrlBizFailed", null, tags);
            BizPayLogger.flush();
            return;
        }

        // Success status but no data or an empty URL is reported as EmptyUrl.
        if (cashierInfo.data == null || TextUtils.isEmpty(cashierInfo.data.url)) {
            Map<String, String> tags = new HashMap<>(4);
            tags.put("errorCode", "None");
            tags.put("errorType", "EmptyUrl");
            tags.put("useShark", String.valueOf(useShark));
            CashierMetricsReporter.reportWithTags("FetchCashierUrlBizFailed", null, tags);
            BizPayLogger.flush();
            return;
        }
    }

    /**
     * 响应中未获取到token
     */
    public static void reportEmptyToken(boolean useShark) {
        Map<String, String> tags = new HashMap<>(4);
        tags.put("errorCode", "None");
        tags.put("errorType", "EmptyToken");
        tags.put("useShark", String.valueOf(useShark));
        CashierMetricsReporter.reportWithTags("FetchCashierUrlBizFailed", null, tags);
        BizPayLogger.flush();
    }


    /**
     * 网络异常用量
     */
    public static void reportFetchCashierUrlNetFailed() {
        Map<String, String> tags = new HashMap<>(2);
        boolean useShark = SharkConfig.INSTANCE.isSharkEnabled();
        tags.put("useShark", String.valueOf(useShark));
        CashierMetricsReporter.reportWithTags("FetchCashierUrlNetFailed", null, tags);
    }


    /**
     * 发起获取收银链接请求的次数
     */
    public static void reportFetchCashierUrl() {
        Map<String, String> tags = new HashMap<>(2);
        boolean useShark = SharkConfig.INSTANCE.isSharkEnabled();
        tags.put("useShark", String.valueOf(useShark));
        CashierMetricsReporter.reportWithTags("FetchCashierUrl", null, tags);
    }


    /**
     * 获取收银链接耗时
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static void reportFetchCashierUrlTime2(final long startTime, final long endTime) {
        // Same negative-duration rule as reportPageLoadTime, but sent through reportMetric with no
        // tags.
        long consumedTime = endTime - startTime;

        if (consumedTime < 0) {
            BizPayLogger.logError("reportFetchCashierUrlTime() error, consumedTime < 0");
            return;
        }

        CashierMetricsReporter.reportMetric("FetchCashierUrlTime", Collections.singletonList((float) consumedTime));
    }

    /**
     * 打开收银台
     *
     * @param tradeNo   交易号
     * @param sessionId 会话id
     */
    public static void reportOpenCashier(String tradeNo, String sessionId) {
        // Stores the trade number before reporting; later cancel counting reads it back through
        // getTradeNo.
        CashierMetricsReporter.setTradeNo(tradeNo);
        CashierMetricsReporter.setSessionId(sessionId);
        CashierMetricsReporter.reportMetric("OpenCashier", null);
    }

    /**
     * 用户取消支付
     *
     * @param useOffline   是否使用离线包
     * @param cashierLoaded 退出时收银台是否加载完成
     */
    public static void reportPayCanceled(final boolean useOffline, final boolean cashierLoaded) {
        Map<String, String> tags = new HashMap<>(2);
        tags.put("useOffline", String.valueOf(useOffline));
        tags.put("cashierLoaded", String.valueOf(cashierLoaded));
        CashierMetricsReporter.reportWithTags("CashierPayCanceled", null, tags);

        // Counting starts only after the cancel metric is sent, so with no trade number the metric
        // still goes out but no count is kept.
        synchronized (payCancelLock) {
            String tradeNo = CashierMetricsReporter.getTradeNo();
            if (TextUtils.isEmpty(tradeNo)) {
                BizPayLogger.logError("reportPayCancel() error, tradeNo invalid");
                return;
            }

            // For one trade, the first cancel stores 1 and the second stores 2. The third computes
            // 3, stores 0 and reports a repeat cancel. The next cancel goes from 0 to 1, so the
            // repeat report fires on every third cancel.
            Integer integer = cancelCountByTradeNo.get(tradeNo);
            if (integer == null) {
                cancelCountByTradeNo.put(tradeNo, 1);
            } else {
                integer++;
                if (integer < 3) {
                    cancelCountByTradeNo.put(tradeNo, integer);
                } else {
                    cancelCountByTradeNo.put(tradeNo, 0);
                    reportPayRepeatCanceled();
                }
            }
        }
    }

    /**
     * 支付失败
     *
     * @param useOffline 是否使用离线包
     */
    public static void reportPayFailed(final boolean useOffline) {
        Map<String, String> tags = new HashMap<>(2);
        tags.put("useOffline", String.valueOf(useOffline));
        CashierMetricsReporter.reportWithTags("CashierPayFailed", null, tags);
    }

    /**
     * 支付成功
     *
     * @param useOffline 是否使用离线包
     */
    public static void reportPaySuccess(final boolean useOffline) {
        Map<String, String> tags = new HashMap<>(2);
        tags.put("useOffline", String.valueOf(useOffline));
        CashierMetricsReporter.reportWithTags("CashierPaySuccess", null, tags);
    }

    /**
     * 记录交易信息
     *
     * @param tradeNo   交易号
     * @param sessionId 会话id
     */
    public static void logEvent(String tradeNo, String sessionId) {
        // Sets the same trade number and session id as reportOpenCashier without sending the
        // OpenCashier metric, so cancel counting can key on a trade without an open event.
        CashierMetricsReporter.setTradeNo(tradeNo);
        CashierMetricsReporter.setSessionId(sessionId);
    }

    /**
     * 同一交易重复取消时上报事件
     *
     * @param context   context对象
     * @param cId       事件id
     * @param extras    附加参数
     */
    public static void handleRepeatPayCancel(Object context, String cId, Map<String, Object> extras) {
        // Shares the map and lock with reportPayCanceled, so cancels from both paths add toward
        // the same threshold of three. Here the third cancel sends a BizPayReportUtils event
        // instead of the CashierPayRepeatCanceled metric.
        synchronized (payCancelLock) {
            String tradeNo = CashierMetricsReporter.getTradeNo();
            if (TextUtils.isEmpty(tradeNo)) {
                BizPayLogger.logError("reportPayCancel() error, tradeNo invalid");
                return;
            }

            Integer integer = cancelCountByTradeNo.get(tradeNo);
            if (integer == null) {
                cancelCountByTradeNo.put(tradeNo, 1);
            } else {
                integer++;
                if (integer < 3) {
                    cancelCountByTradeNo.put(tradeNo, integer);
                } else {
                    cancelCountByTradeNo.put(tradeNo, 0);

                    // Params carry the fixed name bizpay.repeat.canceled plus the caller's extras;
                    // context and cId pass through unchanged.
                    BizPayReportUtils.reportEvent(context, cId, new BizPayReportUtils.ParamsBuilder().addParam("name", "bizpay.repeat.canceled").addParams(extras).getParams());
                }
            }
        }
    }
    /**
     * 重复取消支付
     */
    public static void reportPayRepeatCanceled() {
        // Untagged counter, called from reportPayCanceled while payCancelLock is held.
        CashierMetricsReporter.reportMetric("CashierPayRepeatCanceled", null);
    }

}
