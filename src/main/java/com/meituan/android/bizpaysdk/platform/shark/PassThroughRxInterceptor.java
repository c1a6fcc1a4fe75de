/*
 * NVNetwork counterpart of the OkHttp pass-through: it passes the chain's own request to proceed
 * and returns the resulting Observable of responses untouched.
 */
package com.meituan.android.bizpaysdk.platform.shark;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

/**
 * 闪电请求的透传拦截器
 * 闪电NVNetwork版本
 */
public class PassThroughRxInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(final RxInterceptor.Chain chain) {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
