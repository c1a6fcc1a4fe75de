/*
 * Forwards each request to the next link of the NV chain without modifying it, and returns that
 * link's response observable.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.shark;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

/** The first interceptor of the Recce NV services: sends the request on as it is. */
public class DefaultRxInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(Chain chain) {
        return chain.proceed(chain.request());
    }
}
