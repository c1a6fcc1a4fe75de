package com.meituan.msi.interceptor;

/** Per-API hook a host registers by API name; by default it leaves the call and its result unchanged. */
public class ApiCall<T> implements ApiInterceptor<T> {
}
