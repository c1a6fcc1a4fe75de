/*
 * Observer that is told its registration key and the chain before each request goes on.
 */
package com.meituan.android.bizpaysdk.interfaceimpl.interceptor;

import com.sankuai.meituan.retrofit2.Interceptor2;

public interface InterceptCallback {
    void onInterceptRequest(String name, Interceptor2.InterceptorChain chain);
}
