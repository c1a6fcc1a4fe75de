/*
 * Declares the hooks of a prefetch network request: sending it, adding a header, and reporting
 * JSON data, a failure code with a message, or completion.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;

public interface PrefetchNetCallback {
    void sendRequest(MSINetRequestParam requestParam);

    void putHeader(String key, String value);

    void onSuccess(JsonObject data);

    void onFail(int code, String message);

    void onComplete();
}
