/*
 * Lazily builds one process-wide Retrofit client for the short-url endpoint and hands out calls on
 * it. Requests go through ShareNetworkFactory, and responses are parsed with Gson into
 * ShareShortUrlBean.
 */
package com.sankuai.android.share.keymodule.shortURL.request;

import android.content.Context;

import com.sankuai.android.share.util.ShareNetworkFactory;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

/** Client of the short-url service that shortens long share urls (e.g. for poster QR codes). */
public final class ShortUrlClientProvider {
    /**
     * The double-checked locking in getInstance needs volatile, so another thread never sees a
     * half-built instance.
     */
    private static volatile ShortUrlClientProvider instance;
    private final Service service;

    /** The short-url endpoint. */
    interface Service {
        @GET("shorturl/create")
        Call<ShareShortUrlBean> create(@Query("url") String url);
    }

    private ShortUrlClientProvider(Context context) {
        service = new Retrofit.Builder().baseUrl("https://i.share.example/")
                .callFactory(ShareNetworkFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
    }

    /**
     * Only the first call builds the client; the context passed on later calls has no effect.
     */
    public static ShortUrlClientProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ShortUrlClientProvider.class) {
                if (instance == null) {
                    instance = new ShortUrlClientProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns a call that has not been sent yet; the caller executes or enqueues it. The long url
     * goes out as the url query parameter.
     */
    public Call<ShareShortUrlBean> requestShortUrl(String url) {
        return service.create(url);
    }
}
