/*
 * Callbacks for a data prefetch: outgoing request params, a received notice with request id and
 * reason, the Gson JsonObject result, completion, and failure with code and message.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;

public interface PrefetchListener {
    void onRequest(MSINetRequestParam params);
    void onDataReceived(String requestId, String reason);
    void onDataReady(JsonObject result);
    void onComplete();
    void onFail(int errorCode, String errorMsg);
}
