/*
 * Passes a request's JSON params through an ordered list of interceptors, one link per position.
 * Each proceed call gives the interceptor at the current index a fresh chain that points at the
 * next index and carries the new params. An interceptor therefore continues the pipeline by
 * calling proceed on the chain it receives, and halts it by not calling it. The method name, the
 * list and the original params reach every link unchanged.
 */
package com.meituan.android.mrn.network;

import com.meituan.android.mrn.module.utils.MrnStatLogger;
import com.meituan.android.mrn.utils.JsonConverter;

import java.util.List;

import org.json.JSONObject;

/**
 * Linking and passing responsibility of each interceptor.
 */
public class ModuleInterceptorChain implements RequestModuleInterceptor.RequestChain {
    public List<RequestModuleInterceptor> interceptors;
    public int index;
    public String method;
    public JSONObject requestParams; // request params maybe modified by interceptors.
    public JSONObject originalParams; // original params when request is issued, could be obtained via this.getResponseParams()

    public ModuleInterceptorChain(String method, List<RequestModuleInterceptor> interceptorList, int index, JSONObject requestParams, JSONObject originalParams) {
        this.interceptors = interceptorList;
        this.index = index;
        this.requestParams = requestParams;
        this.originalParams = originalParams;
        this.method = method;
    }

    @Override
    public void proceed(JSONObject newParams, MrnStatLogger mrnStatLogger) {
        // Past the last interceptor nothing runs, so the final proceed call ends the chain
        // quietly.
        if (this.index >= this.interceptors.size()) {
            return;
        }

        RequestModuleInterceptor interceptor = this.interceptors.get(this.index);
        interceptor.intercept(new ModuleInterceptorChain(this.method, this.interceptors, this.index + 1, newParams, this.originalParams), mrnStatLogger);
    }

    @Override
    public JSONObject getParams() {
        return this.requestParams;
    }

    @Override
    public JSONObject getResponseParams() {
        return originalParams == null ? JsonConverter.convert(requestParams) : JsonConverter.convert(originalParams);
    }

    @Override
    public String getMethod() {
        return method;
    }
}
