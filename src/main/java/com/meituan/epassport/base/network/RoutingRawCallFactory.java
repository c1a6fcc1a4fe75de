/*
 * Wraps one OkNvCallFactory and forwards every get to it; its only state is which tunnel is on,
 * switched through setUseNvNetwork.
 */
package com.meituan.epassport.base.network;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.squareup.okhttp.OkHttpClient;

/**
 * The transport shared by the SDK's Retrofit clients: calls go over the OkHttp 2 client, or over the
 * NV network service while {@link #setUseNvNetwork} is on (ApiClient sets it on each getService).
 */
public class RoutingRawCallFactory implements RetrofitRaw.RawCallFactory {
    private final OkNvCallFactory routes;

    private RoutingRawCallFactory(OkHttpClient okHttpClient, NVNetworkService nvService) {
        routes = OkNvCallFactory.create(okHttpClient, nvService);
        // Starts on the OkHttp route: the tunnel stays off until setUseNvNetwork(true).
        routes.switchTunnel(false);
    }

    public static RoutingRawCallFactory create(OkHttpClient okHttpClient, NVNetworkService nvService) {
        return new RoutingRawCallFactory(okHttpClient, nvService);
    }

    public void setUseNvNetwork(boolean useNvNetwork) {
        // The switch lives on the shared factory, so it changes every later call from all clients
        // holding this instance.
        routes.switchTunnel(useNvNetwork);
    }

    @Override
    public RetrofitRaw get(Request request) {
        return routes.get(request);
    }
}
