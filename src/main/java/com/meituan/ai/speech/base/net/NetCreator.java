/*
 * Builds a new Retrofit on every call, reading the shared volatile base URL and call-factory name
 * at that moment, so a change affects only later builds. Without a name, all builds share one
 * lazily made OkHttp client with 10-second connect and read timeouts.
 */
package com.meituan.ai.speech.base.net;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Builds the Retrofit of the speech server: its base URL, JSON bodies, and the named call factory or plain OkHttp. */
public class NetCreator {
    public static volatile String baseUrl = "https://speech.example";
    /** A call factory registered with the kernel net factory by name; null uses a plain OkHttp client. */
    public static volatile String callFactoryName;
    private static volatile OkHttpClient client;

    public static Retrofit createRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create());
        // Read once into a local, so a concurrent change cannot slip in between the null check and
        // its use.
        String name = callFactoryName;
        if (name != null) {
            builder.callFactory(name);
        } else {
            builder.callFactory(OkHttpCallFactory.create(client()));
        }
        return builder.build();
    }

    private static OkHttpClient client() {
        // Double-checked creation: the volatile field and the class lock make concurrent first
        // calls build only one client.
        if (client == null) {
            synchronized (NetCreator.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
                }
            }
        }
        return client;
    }
}
