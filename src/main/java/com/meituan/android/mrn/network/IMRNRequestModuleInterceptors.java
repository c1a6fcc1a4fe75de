/*
 * Source of RequestModuleInterceptor instances, offered both as a plain collection and as a map
 * from String key to interceptor.
 */
package com.meituan.android.mrn.network;

import java.util.Collection;
import java.util.Map;

public interface IMRNRequestModuleInterceptors {

    /**
     * 获取拦截器集合
     */
    Collection<RequestModuleInterceptor> getRequestModuleInterceptors();

    /**
     * 获取拦截器集合
     */
    Map<String, RequestModuleInterceptor> getRequestModuleInterceptorsByChannel();
}
