/*
 * Reports SDK entry and final pay results through StepMetricsReporter. reportSdkEnter stores the
 * given cId as the trade number, along with the session id, before sending its entry metric. Each
 * result method sends one MTBizPayResult sample tagged with useOffline and the CashierResultValue
 * result code. The sample is 1.0 for success and 0.0 for cancel or failure, and only cancels also
 * tag cashierLoaded.
 */
package com.meituan.android.bizpaysdk.monitor;

import android.support.annotation.RestrictTo;

import com.meituan.android.bizpaysdk.model.CashierResultValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PayResultMonitor {

    public static void reportSdkEnter(String cId, String sessionId) {
        // The cId argument is stored as the trade number, not kept as a separate id.
        StepMetricsReporter.setTradeNo(cId);
        StepMetricsReporter.setSessionId(sessionId);
        StepMetricsReporter.reportMetric("MTBizPayEnterSDK", null);
    }

    /**
     * 支付结果点位:取消
     *
     * @param useOffline 是否使用离线包
     * @param cashierLoaded      退出时收银台是否加载完成
     */
    public static void reportPayResultCanceled(boolean useOffline, boolean cashierLoaded) {
        Map<String, String> tags = new HashMap<>(3);
        tags.put("useOffline", String.valueOf(useOffline));
        tags.put("payResult", String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_CANCELED.getResultCode()));
        tags.put("cashierLoaded", String.valueOf(cashierLoaded));
        StepMetricsReporter.reportWithTags("MTBizPayResult", Collections.singletonList(0.0f), tags);
    }

    /**
     * 支付结果点位:失败
     *
     * @param useOffline 是否使用离线包
     */
    public static void reportPayResultFailed(boolean useOffline) {
        Map<String, String> tags = new HashMap<>(2);
        tags.put("useOffline", String.valueOf(useOffline));
        tags.put("payResult", String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_FAILED.getResultCode()));
        StepMetricsReporter.reportWithTags("MTBizPayResult", Collections.singletonList(0.0f), tags);
    }

    /**
     * 支付结果点位:成功
     *
     * @param useOffline 是否使用离线包
     */
    public static void reportPayResultSuccess(boolean useOffline) {
        Map<String, String> tags = new HashMap<>(2);
        tags.put("useOffline", String.valueOf(useOffline));
        tags.put("payResult", String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS.getResultCode()));
        // Success is the only outcome that reports 1.0, so summing samples counts successes, while
        // the payResult tag tells cancel from failure.
        StepMetricsReporter.reportWithTags("MTBizPayResult", Collections.singletonList(1.0f), tags);
    }

}
