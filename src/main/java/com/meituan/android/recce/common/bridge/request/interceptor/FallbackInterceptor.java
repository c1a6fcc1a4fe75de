/*
 * Base for interceptors whose own failure should not stop the request. Subclasses put their work
 * in interceptRequest, and intercept turns a RequestException into a report plus a plain
 * pass-through.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

public abstract class FallbackInterceptor implements Interceptor2 {

    @Override
    public Response2 intercept(Interceptor2.InterceptorChain chain) throws IOException {
        try {
            return interceptRequest(chain);
        } catch (RequestException reporter) {
            RequestException.reportThrowable(reporter);
            //接着向下滚
            return chain.proceed(chain.request());
        }
    }

    public abstract Response2 interceptRequest(Interceptor2.InterceptorChain chain) throws IOException, RequestException;

}
