package com.dianping.nvnetwork;

/** A blocking interceptor of NV requests. */
public interface Interceptor {

    Response intercept(InterceptorChain chain);

    /** The rest of the chain as seen by one interceptor. */
    interface InterceptorChain {
        Request request();

        Response proceed(Request request);
    }
}
