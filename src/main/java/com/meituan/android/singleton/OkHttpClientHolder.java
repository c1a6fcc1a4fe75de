/*
 * Holds one shared OkHttpClient; getClient returns null until setClient is called, and a later
 * setClient replaces it for all callers.
 */
package com.meituan.android.singleton;

import okhttp3.OkHttpClient;

/**
 * The app-wide OkHttpClient (with traffic monitoring and the Cronet interceptor) set at start.
 */
public final class OkHttpClientHolder {
    private static final OkHttpClientHolder INSTANCE = new OkHttpClientHolder();
    private volatile OkHttpClient client;

    private OkHttpClientHolder() {
    }

    public static OkHttpClientHolder getInstance() {
        return INSTANCE;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
