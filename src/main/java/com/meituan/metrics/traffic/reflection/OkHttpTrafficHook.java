/*
 * Puts a traffic-counting network interceptor into OkHttp clients of both major versions, so each
 * call's body sizes reach Metrics. A builder is handed to OkHttpTrafficInjector. An OkHttp 2
 * client gets the counter appended to its own mutable list. A built OkHttp 3 client has its
 * private networkInterceptors field replaced by a copy that includes the counter. Each path first
 * scans the existing interceptors with instanceof, so hooking the same client or builder again
 * adds nothing.
 */
package com.meituan.metrics.traffic.reflection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Hooks the traffic counter into OkHttp: into a builder, or (by reflection on its interceptor list)
 * into a client already built; a client whose list cannot be reached is left as it is.
 */
public final class OkHttpTrafficHook {
    /**
     * No instances; every hook is static.
     */
    private OkHttpTrafficHook() {
    }

    public static void hook(OkHttpClient.Builder builder) {
        OkHttpTrafficInjector.inject(builder);
    }

    /** OkHttp 2: its client keeps a mutable interceptor list. */
    public static void hook(com.squareup.okhttp.OkHttpClient client) {
        // A null client is ignored rather than throwing.
        if (client == null) {
            return;
        }
        // Checking for an Ok2TrafficInterceptor already in the list keeps repeated hooks from
        // adding a second counter.
        for (com.squareup.okhttp.Interceptor i : client.networkInterceptors()) {
            if (i instanceof Ok2TrafficInterceptor) {
                return;
            }
        }
        client.networkInterceptors().add(new Ok2TrafficInterceptor());
    }

    /** Counts an OkHttp 2 call's request and response body bytes (as declared) into one traffic record. */
    static final class Ok2TrafficInterceptor implements com.squareup.okhttp.Interceptor {
        /**
         * Recording starts only after chain.proceed returns, so a call that throws an IOException
         * is passed on uncounted.
         */
        @Override
        public com.squareup.okhttp.Response intercept(Chain chain) throws java.io.IOException {
            com.squareup.okhttp.Request request = chain.request();
            com.squareup.okhttp.Response response = chain.proceed(request);
            try {
                com.meituan.metrics.traffic.TrafficRecord record = new com.meituan.metrics.traffic.TrafficRecord(request.urlString());
                record.channel = "okhttp2";
                // contentLength is -1 when the size is unknown, and Math.max turns that into 0;
                // for example, a body of unknown length counts as 0 bytes.
                record.txBytes = request.body() == null ? 0 : Math.max(0, request.body().contentLength());
                record.rxBytes = response.body() == null ? 0 : Math.max(0, response.body().contentLength());
                com.meituan.metrics.Metrics.getInstance().recordTraffic(record);
            } catch (Throwable ignored) {
                // counting must never break the call
            }
            return response;
        }
    }

    public static void hook(OkHttpClient client) {
        if (client == null) {
            return;
        }
        // The public getter is scanned for the okhttp3 TrafficInterceptor, so a second hook on the
        // same client adds nothing.
        for (Interceptor i : client.networkInterceptors()) {
            if (i instanceof OkHttpTrafficInjector.TrafficInterceptor) {
                return;
            }
        }
        try {
            Field field = OkHttpClient.class.getDeclaredField("networkInterceptors");
            field.setAccessible(true);
            // The getter's list is copied before the add, and the copy is wrapped unmodifiable
            // before being written back, so the client still holds an unmodifiable list.
            List<Interceptor> list = new ArrayList<>(client.networkInterceptors());
            list.add(new OkHttpTrafficInjector.TrafficInterceptor());
            field.set(client, Collections.unmodifiableList(list));
        } catch (Throwable t) {
            // final field not writable on this runtime: the client stays uncounted
        }
    }
}
