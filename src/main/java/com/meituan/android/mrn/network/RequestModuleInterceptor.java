package com.meituan.android.mrn.network;

import com.meituan.android.mrn.module.utils.MrnStatLogger;

import org.json.JSONObject;

/**
 * Interceptor applied to request module calls, linked through a {@link RequestChain}.
 */
public interface RequestModuleInterceptor {
    /**
     * An implementation must call chain.proceed for later interceptors to run.
     */
    void intercept(RequestChain chain, MrnStatLogger mrnStatLogger);

    /**
     * Chain that passes a request through the interceptors in order.
     */
    interface RequestChain {
        /**
         * @return method name
         */
        String getMethod();

        /**
         * @return the params passed to this link of the chain.
         */
        JSONObject getParams();

        /**
         * @return the original params, or the current params when there are none, converted by JsonConverter.
         */
        JSONObject getResponseParams();

        /**
         * Continue execution with given new params. If this method is not called, further executions of the pipeline is blocked.
         * @param newParams use as new input of further interception.
         */
        void proceed(JSONObject newParams, MrnStatLogger mrnStatLogger);
    }
}
