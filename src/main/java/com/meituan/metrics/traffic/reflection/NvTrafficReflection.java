/*
 * Hooks traffic counting into an NV network service builder through an Rx interceptor. For each
 * request it estimates the upload size before the call. It then attaches a doOnNext callback that
 * builds a TrafficRecord from the response body and sends it to Metrics. Every step is wrapped so
 * a counting failure never changes the request or response.
 */
package com.meituan.metrics.traffic.reflection;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;

import java.io.InputStream;

import rx.Observable;
import rx.functions.Action1;

/** Adds the traffic counter to an NV network service being built: each request's bytes up and down go to Metrics. */
public final class NvTrafficReflection {
    private NvTrafficReflection() {
    }

    public static void install(NVDefaultNetworkService.Builder builder) {
        if (builder == null) {
            return;
        }
        // Call before the builder builds the service; a null builder is ignored.
        builder.addRxInterceptor(new TrafficRxInterceptor());
    }

    /** Counts the request body (as available) and the response body into one traffic record. */
    static final class TrafficRxInterceptor implements RxInterceptor {
        @Override
        public Observable<Response> intercept(Chain chain) {
            final Request request = chain.request();
            long tx = 0;
            try {
                InputStream in = request.input();
                // available() gives the bytes readable without blocking, not necessarily the full
                // body. Math.max guards against a negative result, and a missing stream counts as
                // 0.
                tx = in == null ? 0 : Math.max(0, in.available());
            } catch (Throwable ignored) {
                // size unknown: counted as 0
            }
            // A final copy is needed so the inner callback can read the value.
            final long txBytes = tx;
            // doOnNext runs once for each response emitted; errors emit none, so a failed call
            // produces no record.
            return chain.proceed(request).doOnNext(new Action1<Response>() {
                @Override
                public void call(Response response) {
                    try {
                        TrafficRecord record = new TrafficRecord(request.url());
                        record.channel = "nvnetwork";
                        record.txBytes = txBytes;
                        // Download is the length of the result array, so headers are not counted
                        // and a null result counts as 0.
                        record.rxBytes = response.result() == null ? 0 : response.result().length;
                        TrafficRecord.Detail detail = new TrafficRecord.Detail();
                        detail.source = "nvnetwork";
                        detail.requestType = request.method();
                        record.setDetail(detail);
                        Metrics.getInstance().recordTraffic(record);
                    } catch (Throwable ignored) {
                        // counting must never break the call
                    }
                }
            });
        }
    }
}
