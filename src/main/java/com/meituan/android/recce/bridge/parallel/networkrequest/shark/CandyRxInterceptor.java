/*
 * Adapts the signing interceptor NVCandyInterceptor, created once per instance from the given
 * context, to the NV RxInterceptor chain. intercept passes each request to it and turns an
 * exception it throws into a failed response, so the exception does not reach the caller.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.shark;

import android.content.Context;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.NVCandyInterceptor;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class CandyRxInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7405704839538664659L);
    }

    public NVCandyInterceptor candyInterceptor;
    public Context context;
    public CandyRxInterceptor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = CandyRxInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10893589)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10893589);
            return;
        }
        this.context = context;
        candyInterceptor = new NVCandyInterceptor(context);
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = CandyRxInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13396221)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13396221);
        }

        // Only exceptions thrown while the Observable is being obtained are caught here, and
        // errors that the returned Observable emits later pass through unchanged. A caught failure
        // becomes a single response with status -1 and the exception attached, so callers have to
        // check the status code.
        try {
            return candyInterceptor.intercept(chain);
        } catch (Exception e) {
            // 签名失败时返回一个带错误的-1响应
            return Observable.just(new Response.Builder().statusCode(-1).error(e).build());
        }
    }
}
