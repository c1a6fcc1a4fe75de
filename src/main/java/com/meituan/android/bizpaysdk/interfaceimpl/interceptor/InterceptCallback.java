package com.meituan.android.bizpaysdk.interfaceimpl.interceptor;

import com.sankuai.meituan.retrofit2.u;

/**
 * A listener told of every request passing through the payment interceptor.
 */
public interface InterceptCallback {
    void onInterceptRequest(String name, u.a_2 chain);
}
