/*
 * Interceptor that adds the shared body parameters to every request that RequestFilter.shouldSkip
 * does not exclude. It owns one CommonParamsInterceptor, created in the constructor. For each
 * included request it hands the whole chain to that delegate, which calls chain.proceed itself, so
 * this class returns the delegate's response and does not proceed a second time on that path.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.interceptor;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.parallel.networkrequest.RequestFilter;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/**
 * 对未被排除的请求添加公共参数
 */
public class ChainedInterceptor extends BaseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per instance. The null check below also covers the case where a redirected
     * constructor left this field unset.
     */
    public CommonParamsInterceptor commonParamsInterceptor;

    static {
        PaladinFacade.recordId(5123866663048326695L);
    }

    public ChainedInterceptor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ChainedInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1739656)) {
            PatchProxy.accessDispatch(args, this, redirect, 1739656);
            return;
        }
        commonParamsInterceptor = new CommonParamsInterceptor();
    }

    @Override
    public Response2 interceptRequest(InterceptorChain chain) throws IOException, RequestException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = ChainedInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3372057)) {
            return (Response2) PatchProxy.accessDispatch(args, this, redirect, 3372057);
        }
        Request originalRequest = chain.request();

        if (commonParamsInterceptor != null && !RequestFilter.shouldSkip(originalRequest)) {
            //request body 中添加公共参数
            return commonParamsInterceptor.intercept(chain);
        }
        // Skipped requests, or a request arriving while the delegate is missing, continue
        // unchanged.
        return chain.proceed(originalRequest);
    }
}
