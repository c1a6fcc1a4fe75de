/*
 * Interceptor that hands both hooks to an optional delegate of any type parameter.
 */
package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiRequest;

/** Per-API hook registered by API name; it forwards to the interceptor it wraps, or leaves the call unchanged. */
public class ApiCall<T> implements ApiInterceptor<T> {
    private final ApiInterceptor<?> delegate;

    public ApiCall() {
        // No delegate: beforeInvoke does nothing and processResult returns the result unchanged.
        this(null);
    }

    public ApiCall(ApiInterceptor<?> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void beforeInvoke(ApiRequest<?> request) {
        if (delegate != null) {
            delegate.beforeInvoke(request);
        }
    }

    @Override
    public Object processResult(ApiRequest<?> request, Object result) {
        // The delegate's return value replaces the result, null included.
        return delegate == null ? result : delegate.processResult(request, result);
    }
}
