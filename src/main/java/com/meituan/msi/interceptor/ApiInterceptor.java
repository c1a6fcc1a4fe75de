/*
 * Two hooks around an API call, both optional: by default beforeInvoke does nothing and
 * processResult returns the result unchanged.
 */
package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiRequest;

/** Hooks around one API method call: before it runs, and on its result. */
public interface ApiInterceptor<T> {
    default void beforeInvoke(ApiRequest<?> request) {
    }

    default Object processResult(ApiRequest<?> request, Object result) {
        return result;
    }
}
