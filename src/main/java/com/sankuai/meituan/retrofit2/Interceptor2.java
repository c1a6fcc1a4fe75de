package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/** Observes, rewrites or short-circuits a request of the networking fork. */
public interface Interceptor2 {

    Response2 intercept(InterceptorChain chain) throws IOException;

    /** The rest of the chain as seen by one interceptor. */
    interface InterceptorChain {
        Request request();

        Response2 proceed(Request request) throws IOException;
    }
}
