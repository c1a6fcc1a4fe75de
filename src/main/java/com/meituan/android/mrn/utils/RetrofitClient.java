/*
 * Keeps one lazily created Retrofit instance for asynchronous requests by URL. Its call factory,
 * OkHttp or the NV network stack, is chosen from LightEngineConfig when the instance is
 * constructed. requestAsync builds a request for the URL and enqueues it, so the result reaches
 * the callback later.
 */
package com.meituan.android.mrn.utils;

import com.meituan.android.mrn.config.horn.LightEngineConfig;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

public class RetrofitClient {
    public static RetrofitClient instance;
    public Retrofit retrofit;
    public RetrofitClient() {
        boolean shouldUseOkHttp = LightEngineConfig.getInstance().shouldUseOkHttp();
        // The factory is read only here, so later config changes do not affect an instance that
        // already exists. Callers pass full URLs to requestAsync.
        retrofit = new Retrofit.Builder().baseUrl("http://localhost/").callFactory(shouldUseOkHttp ? "defaultokhttp" : "defaultnvnetwork")
                .build();
    }

    public static Request buildRequest(String url) {
        return new Request.Builder().url(url).build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) instance = new RetrofitClient();
        return instance;
    }

    public void requestAsync(String url, Callback<ResponseBody> callback) {
        Request request = buildRequest(url);
        retrofit.newCall(request).enqueue(callback);
    }
}
