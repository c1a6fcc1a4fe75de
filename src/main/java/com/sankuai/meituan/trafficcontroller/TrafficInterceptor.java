/*
 * Interceptor that asks a TrafficManager whether a request's URL is controlled. Uncontrolled
 * requests continue down the chain; controlled ones either throw TrafficBlockedException or get a
 * BlockedResponse without proceed being called, depending on shouldThrow. Each interceptor creates
 * its own manager and exposes it through getManager.
 */
package com.sankuai.meituan.trafficcontroller;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.trafficcontroller.exception.TrafficBlockedException;
import com.sankuai.meituan.trafficcontroller.manager.TrafficManager;

import java.io.IOException;

public class TrafficInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor and consulted on every intercepted request.
     */
    public TrafficManager manager;

    static {
        PaladinFacade.recordId(9133009058887844806L);
    }

    public TrafficInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5656875)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5656875);
            return;
        }
        this.manager = new TrafficManager();
    }

    public TrafficManager getManager() {
        return this.manager;
    }

    @Override // com.sankuai.meituan.retrofit2.Interceptor2
    public Response2 intercept(Interceptor2.InterceptorChain interceptorChain) throws IOException {
        Object[] objArr = {interceptorChain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3182630)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3182630);
        }
        Request request = interceptorChain.request();
        boolean controlled = false;
        // Any exception from shouldIntercept is swallowed and leaves controlled false, so a
        // failing check lets the request through.
        try {
            controlled = this.manager.shouldIntercept(request.url());
        } catch (Exception unused) {
        }
        if (!controlled) {
            return interceptorChain.proceed(request);
        }
        // Controlled requests fail with an exception only when the manager says to throw.
        if (this.manager.shouldThrow()) {
            throw new TrafficBlockedException();
        }
        // Otherwise the caller receives a BlockedResponse built from the request URL, and the
        // chain is not called.
        return new BlockedResponse(request.url());
    }
}
