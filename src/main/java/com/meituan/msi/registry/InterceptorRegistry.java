/*
 * Takes one interceptor per call, keyed by the name of the API it applies to.
 */
package com.meituan.msi.registry;

import com.meituan.msi.interceptor.ApiInterceptor;

/** Where per-API interceptors are registered, by API name. */
public interface InterceptorRegistry {
    void addInterceptor(String apiName, ApiInterceptor<?> interceptor);
}
