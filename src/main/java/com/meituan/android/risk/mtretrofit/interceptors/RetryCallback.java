/*
 * Receives the result of a resent retrofit call and forwards it to the caller's original callback.
 * A response with status 400 or higher is also reported as a resend failure, together with its
 * URL.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskReporter;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseCallback;

public class RetryCallback implements ResponseCallback {

    RetryTask task;

    public RetryCallback(RetryTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        if (task.yodaResponseCallback.callback != null) {
            task.yodaResponseCallback.callback.onFailure(call, throwable);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        RiskLogger.log("RiskResponseInterceptor", "buildYodaCallback retry execute ", true);
        if (task.yodaResponseCallback.callback != null) {
            // Forwards the call stored in the verification callback, paired with the new response.
            task.yodaResponseCallback.callback.onResponse(task.yodaResponseCallback.call, response);
        }
        if (response != null && response.code() >= 400) {
            int currentCode = response.code();
            @SuppressWarnings("ConstantConditions")
            String url = task.yodaResponseCallback.call != null && task.yodaResponseCallback.call.request() != null ? task.yodaResponseCallback.call.request().url() : "";
            RiskReporter.reportFailure("risk_resend_fail", currentCode, 0, url, 100);
        }
    }
}
