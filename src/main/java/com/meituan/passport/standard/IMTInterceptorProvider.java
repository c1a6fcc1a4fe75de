/*
 * Contract that hands out a short-link OkHttp interceptor, a long-link Rx interceptor and the
 * on/off switch.
 */
package com.meituan.passport.standard;

import com.dianping.nvnetwork.RxInterceptor;

import okhttp3.Interceptor;

public interface IMTInterceptorProvider {
    Interceptor getShortInterceptor();
    RxInterceptor getLongInterceptor();
    boolean isHornEnabled();
}
