/*
 * OkHttp3 interceptor that takes the chain's current request and hands it to proceed without
 * changes, so the response comes back exactly as the rest of the chain produced it.
 */
package com.meituan.android.bizpaysdk.platform.shark;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 闪电请求的透传拦截器
 * 闪电OKHttp3版本
 */
public class PassThroughInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull final Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        return chain.proceed(request);
    }
}
