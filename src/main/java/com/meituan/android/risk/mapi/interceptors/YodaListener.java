/*
 * Handles the outcome of a verification step for one stored mapi request and its response. Cancel
 * and error report the stored response as a failure to the caller's listener. Success posts a
 * DelayedRetry to the interceptor's handler, which runs the same request again one second later.
 * Every outcome then removes the request code from the interceptor's pending-task map when that
 * map exists.
 */
package com.meituan.android.risk.mapi.interceptors;

import com.dianping.dataservice.ResponseListener;
import com.dianping.dataservice.mapi.MapiExecutor;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;

public class YodaListener implements YodaResponseListener {
    MapiRiskInterceptor interceptor;
    MapiExecutor executor;
    MapiRequest request;
    ResponseListener responseListener;
    MapiResponse response;

    public YodaListener(MapiRiskInterceptor interceptor, MapiExecutor exec, MapiRequest request, ResponseListener responseListener, MapiResponse response) {
        this.interceptor = interceptor;
        this.executor = exec;
        this.request = request;
        this.responseListener = responseListener;
        this.response = response;
    }

    @Override
    public void onCancel(String requestCode) {
        // Without a listener the failure is dropped, but the pending entry below is still removed.
        if (responseListener != null) {
            responseListener.onFailure(request, response);
        }
        if (MapiRiskInterceptor.getPendingTasks(interceptor) != null) {
            MapiRiskInterceptor.getPendingTasks(interceptor).remove(requestCode);
        }
    }

    @Override
    public void onError(String requestCode, Error error) {
        if (responseListener != null) {
            responseListener.onFailure(request, response);
        }
        if (MapiRiskInterceptor.getPendingTasks(interceptor) != null) {
            MapiRiskInterceptor.getPendingTasks(interceptor).remove(requestCode);
        }
    }

    @Override
    public void onYodaResponse(String requestCode, String data) {
        if (MapiRiskInterceptor.getHandler(interceptor) != null) {
            // The resend waits 1000 ms. If there is no handler, nothing is resent, yet the pending
            // entry is still removed.
            MapiRiskInterceptor.getHandler(interceptor).postDelayed(new DelayedRetry(this), 1000);
        }
        if (MapiRiskInterceptor.getPendingTasks(interceptor) != null) {
            MapiRiskInterceptor.getPendingTasks(interceptor).remove(requestCode);
        }
    }
}
