package com.meituan.epassport.base.network;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The transport shared by the SDK's Retrofit clients. It can be asked to route over the NV network
 * service; that service is not part of this build, so calls always go out over OkHttp.
 */
public class RoutingRawCallFactory implements Call.Factory {
    public final OkHttpClient okHttpClient;
    public volatile boolean useNvNetwork;

    public RoutingRawCallFactory(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public static RoutingRawCallFactory create(OkHttpClient okHttpClient) {
        return new RoutingRawCallFactory(okHttpClient);
    }

    public void setUseNvNetwork(boolean useNvNetwork) {
        this.useNvNetwork = useNvNetwork;
    }

    @Override
    public Call newCall(Request request) {
        return okHttpClient.newCall(request);
    }
}
