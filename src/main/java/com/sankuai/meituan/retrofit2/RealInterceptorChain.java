/*
 * Each link holds the index of the next interceptor. proceed hands that interceptor a new link
 * with index + 1, so interceptor i decides whether the rest of the chain runs and with which
 * request. Past the end of the list, the request goes to the raw call factory; the raw call is
 * registered on the owning RealCall and then executed synchronously.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.io.IOException;
import java.util.List;

/** Runs the interceptors in order; the last link sends the request through the raw call factory. */
final class RealInterceptorChain implements Interceptor2.InterceptorChain {
    private final List<Interceptor2> interceptors;
    private final int index;
    private final Request request;
    private final RetrofitRaw.RawCallFactory callFactory;
    private final RealCall<?> owner;

    RealInterceptorChain(List<Interceptor2> interceptors, int index, Request request,
            RetrofitRaw.RawCallFactory callFactory, RealCall<?> owner) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.callFactory = callFactory;
        this.owner = owner;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response2 proceed(Request request) throws IOException {
        // Checked on every proceed, so a cancel between interceptors stops the chain with an
        // IOException; when owner is null there is no check.
        if (owner != null && owner.isCanceled()) {
            throw new IOException("Canceled");
        }
        if (index < interceptors.size()) {
            Interceptor2 interceptor = interceptors.get(index);
            // The request passed to proceed is forwarded rather than the field, so a rewritten
            // request reaches the later links.
            Response2 response = interceptor.intercept(new RealInterceptorChain(interceptors, index + 1, request, callFactory, owner));
            if (response == null) {
                throw new NullPointerException("interceptor " + interceptor + " returned null");
            }
            return response;
        }
        RetrofitRaw raw = callFactory.get(request);
        if (raw == null) {
            throw new IOException("call factory " + callFactory + " made no call for " + request.url());
        }
        // Registered before execute so that cancel can reach the raw call while it runs.
        if (owner != null) {
            owner.setRawCall(raw);
        }
        return raw.execute();
    }
}
