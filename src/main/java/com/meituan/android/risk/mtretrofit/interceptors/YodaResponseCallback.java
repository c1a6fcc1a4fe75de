/*
 * Handles the verification outcome for a retrofit call and its stored response. On cancel or
 * error, the caller's callback receives the stored response unchanged, so the request completes
 * with what was first returned. On success, a RetryTask is posted to the interceptor's handler to
 * resend the call one second later. Every outcome then drops the request code from the
 * interceptor's pending-callback map when that map exists.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseCallback;

public class YodaResponseCallback implements YodaResponseListener {

    RiskResponseInterceptor interceptor;

    ResponseCallback callback;

    Call call;

    Response response;

    public YodaResponseCallback(RiskResponseInterceptor interceptor, Response response, Call call, ResponseCallback callback) {
        this.interceptor = interceptor;
        this.response = response;
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void onCancel(String requestCode) {
        if (callback != null) {
            RiskLogger.log("RiskResponseInterceptor", "buildYodaCallback onCancel ", true);
            // The stored response is delivered through onResponse, not onFailure.
            callback.onResponse(call, response);
        }
        if (RiskResponseInterceptor.getPendingCallbacks(interceptor) != null) {
            RiskResponseInterceptor.getPendingCallbacks(interceptor).remove(requestCode);
        }
    }

    @Override
    public void onError(String requestCode, Error error) {
        if (callback != null) {
            RiskLogger.log("RiskResponseInterceptor", "buildYodaCallback onError ", true);
            callback.onResponse(call, response);
        }
        if (RiskResponseInterceptor.getPendingCallbacks(interceptor) != null) {
            RiskResponseInterceptor.getPendingCallbacks(interceptor).remove(requestCode);
        }
    }

    @Override
    public void onYodaResponse(String requestCode, String data) {
        if (RiskResponseInterceptor.getHandler(interceptor) != null) {
            // With no handler the call is never resent, and on this path the caller's callback is
            // never invoked.
            RiskResponseInterceptor.getHandler(interceptor).postDelayed(new RetryTask(this), 1000);
        }
        if (RiskResponseInterceptor.getPendingCallbacks(interceptor) != null) {
            RiskResponseInterceptor.getPendingCallbacks(interceptor).remove(requestCode);
        }
    }
}
