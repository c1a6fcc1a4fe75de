/*
 * Handler that, once registered under a URL key, supplies the response for matching requests
 * instead of proceeding.
 */
package com.meituan.android.bizpaysdk.interfaceimpl.interceptor;

import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.Interceptor2;

public interface UrlInterceptor {
    Response2 intercept(Interceptor2.InterceptorChain chain);
}
