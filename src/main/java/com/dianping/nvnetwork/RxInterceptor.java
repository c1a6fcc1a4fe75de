/*
 * An interceptor receives a Chain that holds the current request. It passes a request, possibly a
 * changed one, on through proceed and returns the Observable that results.
 */
package com.dianping.nvnetwork;

import rx.Observable;

/** Observes or rewrites an NV request on its way to the tunnel or HTTP. */
public interface RxInterceptor {

    Observable<Response> intercept(Chain chain);

    /** The rest of the chain as seen by one interceptor. */
    interface Chain {
        Request request();

        Observable<Response> proceed(Request request);
    }
}
