/*
 * Resends a stored call after verification succeeds, counts the attempt and routes the new result
 * to a RetryCallback.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskReporter;

public class RetryTask implements Runnable {

    YodaResponseCallback yodaResponseCallback;

    public RetryTask(YodaResponseCallback yodaResponseCallback) {
        this.yodaResponseCallback = yodaResponseCallback;
    }

    @Override
    public void run() {
        try {
            // Event code 901 is reported when the interceptor's shouldRetry accepts the stored
            // response, and 902 otherwise. The call is enqueued either way.
            int retryEventCode = RiskResponseInterceptor.shouldRetry(yodaResponseCallback.interceptor, yodaResponseCallback.response) == true ? 901 : 902;
            RiskReporter.reportCount("risk_resend_count", retryEventCode, 0, 100);
            //再次调用 enqueue 重发请求
            yodaResponseCallback.call.enqueue(new RetryCallback(this));
        } catch (Exception e) {
            RiskLogger.log("RiskResponseInterceptor", "" + e.getMessage(), true);
            // If reporting or enqueuing throws, the caller receives the original stored response
            // instead.
            if (yodaResponseCallback.callback != null) {
                yodaResponseCallback.callback.onResponse(yodaResponseCallback.call, yodaResponseCallback.response);
            }
        }
    }
}
