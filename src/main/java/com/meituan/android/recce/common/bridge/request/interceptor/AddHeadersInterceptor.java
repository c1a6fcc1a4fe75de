/*
 * Adds the app's User-Agent from RecceManager to a request that has none. A request already
 * carrying a non-empty one, or an app with no user agent, proceeds unchanged.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.text.TextUtils;

import com.meituan.android.recce.RecceManager;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/** Gives requests without a User-Agent the Recce one. */
public class AddHeadersInterceptor implements Interceptor2 {
    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        Request request = chain.request();
        String userAgent = RecceManager.getUserAgent();
        if (!TextUtils.isEmpty(request.header("User-Agent")) || TextUtils.isEmpty(userAgent)) {
            return chain.proceed(request);
        }
        // The header goes on a request built from the original, and that new request is what
        // proceeds down the chain.
        return chain.proceed(request.newBuilder().header("User-Agent", userAgent).build());
    }
}
