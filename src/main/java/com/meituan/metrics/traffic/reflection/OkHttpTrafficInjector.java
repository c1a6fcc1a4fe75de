/*
 * Adds a network interceptor to an OkHttp 3 builder. The interceptor turns each finished call into
 * a TrafficRecord with channel and detail source "okhttp3" and the request method, then passes it
 * to Metrics. inject skips a null builder and a builder that already holds a TrafficInterceptor,
 * so repeated calls leave exactly one counter. The interceptor never alters the request or
 * response and swallows any failure in its own counting.
 */
package com.meituan.metrics.traffic.reflection;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the traffic counter to an OkHttp client being built: each call's bytes up and down go to Metrics. */
public final class OkHttpTrafficInjector {
    private OkHttpTrafficInjector() {
    }

    public static void inject(OkHttpClient.Builder builder) {
        if (builder == null) {
            return;
        }
        for (Interceptor i : builder.networkInterceptors()) {
            if (i instanceof TrafficInterceptor) {
                return;
            }
        }
        builder.addNetworkInterceptor(new TrafficInterceptor());
    }

    /** Counts a call's request and response body bytes (as declared) into one traffic record. */
    static final class TrafficInterceptor implements Interceptor {
        /**
         * Counting happens only after chain.proceed returns, so a failed call is rethrown
         * uncounted; a successful response is always returned unchanged.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            try {
                TrafficRecord record = new TrafficRecord(request.url().toString());
                record.channel = "okhttp3";
                // A missing body and an unknown length of -1 both count as 0 bytes.
                record.txBytes = request.body() == null ? 0 : Math.max(0, request.body().contentLength());
                record.rxBytes = response.body() == null ? 0 : Math.max(0, response.body().contentLength());
                TrafficRecord.Detail detail = new TrafficRecord.Detail();
                detail.source = "okhttp3";
                detail.requestType = request.method();
                record.setDetail(detail);
                Metrics.getInstance().recordTraffic(record);
            } catch (Throwable ignored) {
                // counting must never break the call
            }
            return response;
        }
    }
}
