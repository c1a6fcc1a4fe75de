/*
 * Builds and sends one custom cashier metric per call through MetricMonitorService. report does
 * the work: it merges the caller's tags with fixed device, app and session tags, builds a
 * comma-separated "key=value" extra string, and sends the values. When the list holds no usable
 * values it sends 1.0 instead. The static tradeNo and sessionId are shared by every report, so the
 * setters must run first for those tags to be filled. reportMetric and reportWithTags only pass
 * their arguments on to report with fewer options.
 */
package com.meituan.android.bizpaysdk.monitor;

import android.app.Application;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.manager.inner.BizPayManager;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.utils.BizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.BizPayInterceptorManager;
import com.meituan.android.bizpaysdk.utils.MonitorHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 收银台自定义指标数据上传。
 */

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class CashierMetricsReporter {
    // Shared by all callers and sent as the "tradeNo" tag; it stays null, and the tag carries
    // null, until setTradeNo runs.
    public static String tradeNo;
    // Also used as the key for BizPayInterceptorManager.getSessionParams, so it decides which
    // session's "pay_cashier_sdk_source" is reported.
    public static String sessionId;
    public static ChangeQuickRedirect changeQuickRedirect;
    // Sent when the caller gives no values, an empty list, or a list that holds only nulls.
    public static final List<Float> defaultValues;
    // Holds six metric names; a report under any of them also writes the full extra string to the
    // error log before sending.
    public static final Set<String> failureEvents;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3421821962478265522L);
        defaultValues = Collections.singletonList(1.0F);
        failureEvents = new HashSet<String>() {
            {
                this.add("FetchCashierUrlNetFailed");
                this.add("FetchCashierUrlBizFailed");
                this.add("CashierPayRepeatCanceled");
                this.add("CashierPayFailed");
                this.add("CashierPageLoadFailed");
                this.add("CashierResourceLoadFailed");
            }
        };
    }

    /**
     * 上报用户自定义指标数据
     */
    public static void report(@NonNull String metricName, @Nullable List<Float> metricValues, @Nullable Map<String, String> tags, @Nullable String extra) {
        Object[] args = {metricName, metricValues, tags, extra};
        ChangeQuickRedirect changeQuickRedirect = CashierMetricsReporter.changeQuickRedirect;
        // When PatchProxy reports a redirect for these arguments, the call is handed to it and
        // none of the local reporting below runs.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12879904)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12879904);
            return;
        }

        BizPayManager bizPayManager = BizPayManager.INSTANCE;

        MTBizPayConfigDelegate delegate = bizPayManager.getConfigDelegate();
        // A report needs the configured delegate, its Application and a non-empty name; otherwise
        // nothing is sent and only an error is logged.
        if (delegate != null && delegate.getApplication() != null && !TextUtils.isEmpty(metricName)) {
            try {

                boolean debug = bizPayManager.isDebug();
                int appId = delegate.getAppId();
                String unionId = delegate.getUnionId();
                Application application = delegate.getApplication();

                // The source tag falls back to "unknown" when the session params lack the key; a
                // stored value that isn't a String throws here and is caught below.
                HashMap<String, Object> hashMap = BizPayInterceptorManager.INSTANCE.getSessionParams(sessionId);
                String pay_cashier_sdk_source = (String) BizPayCommonUtils.safeGet(hashMap, "pay_cashier_sdk_source", "unknown");
                Map<String, String> allTags = new HashMap<>(16);
                // Caller tags go in first, skipping entries with an empty key, so any fixed tag
                // below with the same key replaces them; a caller "env"="x" becomes "prod" or
                // "debug".
                if (tags != null && !tags.isEmpty()) {
                    for (Map.Entry<String, String> entry : tags.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                            allTags.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // "env" follows the SDK-wide debug flag from BizPayManager, not the delegate's own
                // flag.
                allTags.put("env", debug ? "debug" : "prod");
                allTags.put("platform", "android");
                allTags.put("sysVersion", Build.VERSION.RELEASE);

                allTags.put("model", Build.MODEL);

                allTags.put("networkType", MonitorHelper.getMonitorId(application));
                allTags.put("appId", String.valueOf(appId));

                allTags.put("appVersion", BizPayCommonUtils.getVersionCodeString(application));

                allTags.put("unionId", unionId);
                allTags.put("cityId", delegate.getCityId());
                allTags.put("bizPaySdkVersion", "android_2.3.2.49");
                allTags.put("tradeNo", tradeNo);
                allTags.put("sessionId", sessionId);
                allTags.put("pay_cashier_sdk_source", pay_cashier_sdk_source);

                // The monitor's debug mode is set again on every report, before the service for
                // this report is built.
                com.dianping.monitor.impl.MonitorConfig.setDebugMode(debug);
                MetricMonitorService service = new MetricMonitorService(appId, application, unionId);


                // A non-empty caller extra leads the string and is followed by a comma, e.g. extra
                // "a" with tag env=prod gives "a,env=prod,..."; the pair order follows HashMap
                // iteration and the string ends with a comma.
                StringBuilder extras = new StringBuilder();
                if (!TextUtils.isEmpty(extra)) {
                    extras.append(extra);
                    extras.append(",");
                }

                for (Map.Entry<String, String> entry : allTags.entrySet()) {
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        service.addTags(key, value);
                        extras.append(key).append("=").append(value).append(",");
                    }
                }

                // Nulls are removed from the caller's own list in place; a list that can't be
                // modified and holds a null throws, and the catch below then drops the report.
                if (metricValues != null) {
                    metricValues.removeAll(Collections.singleton(null));
                }

                // If removing nulls left the list empty, e.g. [null], the default [1.0] is sent.
                if (metricValues != null && !metricValues.isEmpty()) {
                    service.addValues(metricName, metricValues);
                } else {
                    service.addValues(metricName, defaultValues);
                }

                service.addExtra(extras.toString());

                // Matched against the exact, case-sensitive metric name.
                if (failureEvents.contains(metricName)) {
                    BizPayLogger.error("[" + metricName + "] >> {0}", extras.toString());
                }

                // Tags, values and the extra must all be added before send, because the service is
                // built new for each report.
                service.send();

            } catch (Throwable e) {
                // Any exception while building or sending is logged and swallowed, so callers
                // never see a failure.
                BizPayLogger.error("MTBizPayMetricsReporter reportCustomMetrics error, {0}", e);
            }
        } else {
            BizPayLogger.error("MTBizPayMetricsReporter reportCustomMetrics() error, params invalid");
        }

    }

    /**
     * 上报指标
     */
    public static void reportMetric(@NonNull String metricName, @Nullable List<Float> metricValues) {
        Object[] args = {metricName, metricValues};
        ChangeQuickRedirect changeQuickRedirect = CashierMetricsReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8769488)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8769488);
            return;
        }
        // Same as reportWithTags with no caller tags, so only the fixed tags are sent.
        reportWithTags(metricName, metricValues, null);
    }

    public static void reportWithTags(@NonNull String metricName, @Nullable List<Float> metricValues, @Nullable Map<String, String> tags) {
        Object[] args = {metricName, metricValues, tags};
        ChangeQuickRedirect changeQuickRedirect = CashierMetricsReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3566280)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3566280);
            return;
        }
        // An empty extra adds no leading segment, so the extra string holds only the tag pairs.
        report(metricName, metricValues, tags, "");
    }

    /**
     * 设置当前页面的sessionId
     */
    public static void setSessionId(String sessionId) {
        // Only this class reads it; StepMetricsReporter keeps its own sessionId.
        CashierMetricsReporter.sessionId = sessionId;
    }

    /**
     * 设置当前页面的tradeNo
     */
    public static void setTradeNo(String tradeNo) {
        // Only this class reads it; StepMetricsReporter keeps its own tradeNo.
        CashierMetricsReporter.tradeNo = tradeNo;
    }

    /**
     * 获取当前页面的tradeNo
     */
    public static String getTradeNo() {
        // Returns whatever setTradeNo last stored, or null before any call.
        return tradeNo;
    }
}
