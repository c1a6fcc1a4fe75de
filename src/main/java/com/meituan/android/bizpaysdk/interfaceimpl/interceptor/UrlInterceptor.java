package com.meituan.android.bizpaysdk.interfaceimpl.interceptor;

import com.sankuai.meituan.retrofit2.raw.d_2;
import com.sankuai.meituan.retrofit2.u;

/**
 * An interceptor bound to one request URL; when it matches, its result replaces the normal call.
 */
public interface UrlInterceptor {
    d_2 intercept(u.a_2 chain);
}
