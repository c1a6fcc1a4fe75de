/*
 * Sends payment-step metrics through MetricMonitorService, attaching what is known about the
 * current payment session. report reads business fields from BizPayInterceptorManager's session
 * params and step values from PayLinkInfoUtils, both keyed by the shared static sessionId, with
 * tradeNo also used for the step lookup. It writes them into a one-line summary for the logs and
 * turns them into tags on top of the fixed device and app tags. reportObjects is a lighter path:
 * it sends the caller's tags and four device tags, with no session or step lookup. reportMetric,
 * reportWithTags and reportWithObjectTags only pass their arguments on to these two methods.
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
import com.meituan.android.bizpaysdk.platform.horn.HornConfigManager;
import com.meituan.android.bizpaysdk.utils.BizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.BizPayInterceptorManager;
import com.meituan.android.bizpaysdk.utils.MonitorHelper;
import com.meituan.android.bizpaysdk.utils.PayLinkInfoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收银台自定义指标数据上传。
 */

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class StepMetricsReporter {
    // Separate from CashierMetricsReporter.tradeNo, so it must be set here too; report uses it for
    // the step lookups and the "tradeNo" tag.
    public static String tradeNo;
    // Selects both the session params and, with tradeNo, the step values that report reads; while
    // null, those lookups get a null key.
    public static String sessionId;
    public static ChangeQuickRedirect changeQuickRedirect;
    // Sent whenever the caller's value list is null, empty or holds only nulls.
    public static final List<Float> defaultValues;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8798721946269955724L);
        defaultValues = Collections.singletonList(1.0F);
    }

    /**
     * 上报用户自定义指标数据
     */
    public static void report(@NonNull String metricName, @Nullable List<Float> metricValues, @Nullable Map<String, String> tags, @Nullable String extra) {
        Object[] args = {metricName, metricValues, tags, extra};
        ChangeQuickRedirect changeQuickRedirect = StepMetricsReporter.changeQuickRedirect;
        // When PatchProxy reports a redirect for these arguments, the call is handed to it and
        // none of the local reporting below runs.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10141881)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10141881);
            return;
        }

        MTBizPayConfigDelegate delegate = BizPayManager.INSTANCE.getConfigDelegate();
        // A report needs the delegate, its Application and a non-empty name; otherwise nothing is
        // sent and only an error is logged.
        if (delegate != null && delegate.getApplication() != null && !TextUtils.isEmpty(metricName)) {
            try {
                // Collects each looked-up field as "name=value, " for the logs; the same values
                // become tags further down.
                StringBuilder stepInfo = new StringBuilder();
                boolean debug = BizPayManager.INSTANCE.isDebug();
                int appId = delegate.getAppId();
                String unionId = delegate.getUnionId();
                Application application = delegate.getApplication();

                HashMap<String, Object> hashMap = BizPayInterceptorManager.INSTANCE.getSessionParams(sessionId);
                // Missing session fields read as "None", and the checks below test for that; a
                // stored value that isn't a String throws, and the catch drops the report.
                String pay_cashier_sdk_source = (String) BizPayCommonUtils.safeGet(hashMap, "pay_cashier_sdk_source", "None");
                stepInfo.append("pay_cashier_sdk_source=" + pay_cashier_sdk_source + ", ");
                String biz_version = (String) BizPayCommonUtils.safeGet(hashMap, "biz_version", "None");
                stepInfo.append("bizVer=" + biz_version + ", ");
                String biz_name = (String) BizPayCommonUtils.safeGet(hashMap, "biz_name", "None");
                stepInfo.append("bizName=" + biz_name + ", ");

                // Each step value is looked up by session, trade number and a numeric key, with
                // "None" when absent; this is what the tags pay_type, pay_step and the rest carry.
                String payType = (String) PayLinkInfoUtils.getInstance().findStepValue(sessionId, tradeNo, 104, "None");
                stepInfo.append("payType=" + payType + ", ");
                String lastCashierPayResult = (String) PayLinkInfoUtils.getInstance().findStepValue(sessionId, tradeNo, 108, "None");
                stepInfo.append("lastCashierPayResult=" + lastCashierPayResult + ", ");
                String cashier_page_version = (String) PayLinkInfoUtils.getInstance().findStepValue(sessionId, tradeNo, 102, "None");
                stepInfo.append("cashierPageVer=" + cashier_page_version + ", ");
                String exceptionType = (String) PayLinkInfoUtils.getInstance().findStepValue(sessionId, tradeNo, 101, "None");
                stepInfo.append("exceptionType=" + exceptionType + ", ");
                String payStep = (String) PayLinkInfoUtils.getInstance().findStepValue(sessionId, tradeNo, 100, "None");
                stepInfo.append("payStep=" + payStep + ", ");
                String exceptionInfo = (String) PayLinkInfoUtils.getInstance().findStepValue(sessionId, tradeNo, 103, "None");
                stepInfo.append("exceptionInfo=" + exceptionInfo + ", ");
                String lastException = (String) PayLinkInfoUtils.getInstance().findStepValue(sessionId, tradeNo, 105, "None");
                stepInfo.append("lastException=" + lastException + ", ");
                System.out.println(stepInfo.toString());

                // A payment-result metric whose session has no recorded pay step is logged as an
                // error, along with PayLinkInfoUtils' session count; the metric is still sent.
                if ("None".equalsIgnoreCase(payStep) && metricName.equalsIgnoreCase("MTBizPayResult")) {
                    BizPayLogger.error("payStep is None,stepInfo:{0}, stepCount={1}", stepInfo.toString(), PayLinkInfoUtils.getInstance().getSessionCount());
                }
                // Runs only when HornConfigManager enables the check, and logs an error if any one
                // of the three business fields fell back to "None".
                if (HornConfigManager.getInstance().isCheckBizInfoEnabled() && ("None".equalsIgnoreCase(biz_name) || "None".equalsIgnoreCase(biz_version) || "None".equalsIgnoreCase(pay_cashier_sdk_source))) {
                    BizPayLogger.error("bizName||bizVer||pay_sdk_source = None,{0}", stepInfo.toString());
                }
                BizPayLogger.info("stepInfo:{0}", stepInfo.toString());
                // Caller tags with a non-empty key go in first, so every fixed or session tag
                // below with the same key replaces them.
                Map<String, String> allTags = new HashMap<>(16);
                if (tags != null && !tags.isEmpty()) {
                    for (Map.Entry<String, String> entry : tags.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                            allTags.put(entry.getKey(), entry.getValue());
                        }
                    }
                }

                // "env" follows BizPayManager's debug flag; reportObjects uses the delegate's flag
                // instead.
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

                // These reuse the values read from the session params, so a missing field is sent
                // as the literal "None".
                allTags.put("pay_cashier_sdk_source", pay_cashier_sdk_source);
                allTags.put("biz_version", biz_version);
                allTags.put("biz_name", biz_name);


                //收银台细化
                allTags.put("cashier_page_version", cashier_page_version);

                // Tag names here use snake case and differ from the stepInfo labels, e.g. the
                // value logged as lastCashierPayResult is tagged last_h5_payresult.
                allTags.put("pay_type", payType);
                allTags.put("exception_type", exceptionType);
                allTags.put("pay_step", payStep);
                allTags.put("exception_info", exceptionInfo);
                allTags.put("last_exception", lastException);
                allTags.put("last_h5_payresult", lastCashierPayResult);


                // Debug mode is set on every report, before the service for this report is built.
                com.dianping.monitor.impl.MonitorConfig.setDebugMode(debug);
                MetricMonitorService service = new MetricMonitorService(appId, application, unionId);
                TextUtils.isEmpty(extra);

                // Every merged tag with a non-empty key goes to the service; no extra string is
                // sent from this method.
                for (Map.Entry<String, String> entry : allTags.entrySet()) {
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                        service.addTags(entry.getKey(), entry.getValue());
                    }
                }

                // Nulls are removed from the caller's list in place; a list that can't be modified
                // and holds a null throws, and the catch drops the report.
                if (metricValues != null) {
                    metricValues.removeAll(Collections.singleton(null));
                }

                // A list left empty after removing nulls, e.g. [null], is replaced by [1.0].
                if (metricValues != null && !metricValues.isEmpty()) {
                    service.addValues(metricName, metricValues);
                } else {
                    service.addValues(metricName, defaultValues);
                }

                // The service is built new for each report, so tags and values must be added
                // before this send.
                service.send();
            } catch (Throwable e) {
                // Any exception during lookup, tagging or sending is logged and swallowed, so the
                // caller never sees it.
                BizPayLogger.error("MTBizPayMetricsReporter reportCustomMetrics error, {0}", e);
            }
        } else {
            // Reached when the delegate or its Application is null, or the metric name is empty.
            BizPayLogger.error("MTBizPayMetricsReporter reportCustomMetrics() error, params invalid");
        }

    }

    /**
     * 上报普通对象
     */
    public static void reportObjects(@NonNull String metricName, @Nullable List<Float> metricValues, @Nullable Map<String, Object> objectTags, @Nullable String extra) {
        Object[] args = {metricName, metricValues, objectTags, extra};
        ChangeQuickRedirect changeQuickRedirect = StepMetricsReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15347474)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15347474);
            return;
        }
        // Same entry checks as report, but this path reads no session params and no step values.
        MTBizPayConfigDelegate delegate = BizPayManager.INSTANCE.getConfigDelegate();
        if (delegate != null && delegate.getApplication() != null && !TextUtils.isEmpty(metricName)) {
            try {
                // Uses the delegate's own debug flag, not BizPayManager's.
                boolean debug = delegate.isDebug();
                delegate.getUnionId();
                Application application = delegate.getApplication();
                Map<String, String> allTags = new HashMap<>(16);
                // Each value is turned into text with toString; a null value throws, and the catch
                // below drops the whole report.
                if (objectTags != null && !objectTags.isEmpty()) {
                    for (Map.Entry<String, Object> entry : objectTags.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                            allTags.put(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }

                // Only these four fixed tags are added here, so app, trade and session tags are
                // absent from these reports.
                allTags.put("env", debug ? "debug" : "prod");
                allTags.put("platform", "android");
                allTags.put("sysVersion", Build.VERSION.RELEASE);
                allTags.put("model", Build.MODEL);

                com.dianping.monitor.impl.MonitorConfig.setDebugMode(debug);
                // Built with the two-argument constructor, so no unionId is passed to the service.
                MetricMonitorService service = new MetricMonitorService(26, application);
                TextUtils.isEmpty(extra);

                for (Map.Entry<String, String> entry : allTags.entrySet()) {
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                        service.addTags(entry.getKey(), entry.getValue());
                    }
                }

                if (metricValues != null) {
                    metricValues.removeAll(Collections.singleton(null));
                }

                if (metricValues != null && !metricValues.isEmpty()) {
                    service.addValues(metricName, metricValues);
                } else {
                    service.addValues(metricName, defaultValues);
                }

                // Sends the merged tags and the cleaned or default values as one report.
                service.send();
            } catch (Throwable e) {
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
        ChangeQuickRedirect changeQuickRedirect = StepMetricsReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 580228)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 580228);
            return;
        }
        // Same as reportWithTags with no caller tags, so only fixed and session-derived tags are
        // sent.
        reportWithTags(metricName, metricValues, null);
    }

    public static void reportWithTags(@NonNull String metricName, @Nullable List<Float> metricValues, @Nullable Map<String, String> tags) {
        Object[] args = {metricName, metricValues, tags};
        ChangeQuickRedirect changeQuickRedirect = StepMetricsReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11523007)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11523007);
            return;
        }
        // Passes an empty extra; report sends no extra string in any case.
        report(metricName, metricValues, tags, "");
    }


    public static void reportWithObjectTags(@NonNull String metricName, @Nullable List<Float> metricValues, @Nullable Map<String, Object> objectTags) {
        Object[] args = {metricName, metricValues, objectTags};
        ChangeQuickRedirect changeQuickRedirect = StepMetricsReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6804411)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6804411);
            return;
        }
        // Goes through reportObjects, so no session or step tags are attached.
        reportObjects(metricName, metricValues, objectTags, "");
    }

    /**
     * 设置当前页面的sessionId
     */
    public static void setSessionId(String sessionId) {
        // Affects only this class's lookups and tags; CashierMetricsReporter has its own setter.
        StepMetricsReporter.sessionId = sessionId;
    }

    /**
     * 设置当前页面的tradeNo
     */
    public static void setTradeNo(String tradeNo) {
        // Used together with sessionId for every step-value lookup in report.
        StepMetricsReporter.tradeNo = tradeNo;
    }

}
