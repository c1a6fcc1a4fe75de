/*
 * Base class for the request interceptors here. intercept delegates to the subclass's
 * interceptRequest and turns a RequestException into a report plus an unmodified proceed. In debug
 * mode reportThrowable throws, so the fallback applies only otherwise.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.interceptor;

import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/**
 * 拦截器抽象方法，所有接口拦截器均继承于此
 */
public abstract class BaseInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = BaseInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3772124)) {
            return (Response2) PatchProxy.accessDispatch(args, this, redirect, 3772124);
        }
        try {
            return interceptRequest(chain);
        } catch (RequestException e) {
            RequestException.reportThrowable(e);
            // Proceeding with the current request drops whatever this interceptor would have
            // changed. An IOException is not caught and propagates to the caller.
            return chain.proceed(chain.request());
        }
    }

    public abstract Response2 interceptRequest(InterceptorChain chain) throws IOException, RequestException;
}
