package com.meituan.android.mrn.network;

import com.sankuai.meituan.retrofit2.Response;

/**
 * Callback for the outcome of a request.
 */
public interface ResponseCallback {
    /**
     * Called with the response of a successful request.
     */
    void onResponse(Response response);

    /**
     * Called when the request fails.
     */
    void onError(Throwable t);
}
