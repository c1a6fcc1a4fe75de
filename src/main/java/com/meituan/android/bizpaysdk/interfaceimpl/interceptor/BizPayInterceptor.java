/*
 * Routes each request through the network interceptor chain. First it notifies every callback
 * registered with BizPayInterceptorManager, passing the callback's key and the chain. It then
 * looks up a UrlInterceptor by the request URL after BizPayFormatUtils.stripQuery, and that
 * interceptor may answer the request itself. If no interceptor is found, or any of these steps
 * throws, the request goes on unchanged through chain.proceed.
 */
package com.meituan.android.bizpaysdk.interfaceimpl.interceptor;

import com.meituan.android.bizpaysdk.utils.BizPayInterceptorManager;
import com.meituan.android.bizpaysdk.utils.BizPayFormatUtils;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.io.IOException;
import java.util.Map;

public class BizPayInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2470513196578324749L);
    }

    @Override
    public Response2 intercept(Interceptor2.InterceptorChain chain) throws IOException {
        // When PatchProxy supports a replacement for this method id, the call is forwarded there
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 38614)) {
            return (Response2) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 38614);
        }
        try {
            // notify every registered callback, then let a URL-specific interceptor take over if one exists
            Map<String, InterceptCallback> interceptors = BizPayInterceptorManager.INSTANCE.getInterceptCallbacks();
            if (interceptors != null) {
                for (String key : interceptors.keySet()) {
                    InterceptCallback interceptor = interceptors.get(key);
                    if (interceptor != null) {
                        BizPayLogger.info("MTBizPayInterceptor1, {0}", key);
                        // Callbacks return nothing, so they only observe the chain and cannot
                        // change the response.
                        interceptor.onInterceptRequest(key, chain);
                    }
                }
            }
            String key = BizPayFormatUtils.stripQuery(chain.request().url());
            UrlInterceptor interceptor = BizPayInterceptorManager.INSTANCE.getUrlInterceptor(key);
            if (interceptor != null) {
                BizPayLogger.info("MTBizPayInterceptor2, {0}", key);
                return interceptor.intercept(chain);
            }
        } catch (Exception e) {
            // An exception from a callback, the key lookup or a URL interceptor is only printed,
            // and control falls through to the plain proceed.
            e.printStackTrace();
        }
        // This call is outside the try, so an IOException from proceed reaches the caller.
        return chain.proceed(chain.request());
    }
}
