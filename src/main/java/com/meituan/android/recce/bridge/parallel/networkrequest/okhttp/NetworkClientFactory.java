/*
 * Builds one shared OkNvCallFactory on first use and hands it out afterwards. getCallFactory pairs
 * an OkHttp client from createOkHttpClient with an NV network service from createNetworkService.
 * Both builders are public and return new objects on each call, so only getCallFactory caches.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.okhttp;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.bridge.parallel.networkrequest.shark.DefaultRxInterceptor;
import com.meituan.android.recce.utils.DebugUtils;
import com.meituan.metrics.traffic.reflection.NvTrafficReflection;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class NetworkClientFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3605419423406184393L);
    }

    public static OkNvCallFactory callFactory;

    public static OkNvCallFactory getCallFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetworkClientFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4883815)) {
            return (OkNvCallFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4883815);
        }
        // The outer test skips the lock once the factory exists. The inner test stops a thread
        // that waited on the lock from building a second factory.
        if (callFactory == null) {
            synchronized (NetworkClientFactory.class) {
                if (callFactory == null) {
                    // If createNetworkService returns null because no context is set yet, the
                    // factory is created with that null service, and later calls return this same
                    // cached factory.
                    callFactory = OkNvCallFactory.create(createOkHttpClient(),
                            createNetworkService());
                }
            }
        }
        return callFactory;
    }

    public static OkHttpClient createOkHttpClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetworkClientFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11511490)) {
            return (OkHttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11511490);
        }
        OkHttpClient client = new OkHttpClient();
        // The client is registered with the traffic metrics hook, and then connect, read and write
        // are each given a 60-second timeout.
        OkHttpTrafficHook.hook(client);
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        return client;
    }

    public static NVNetworkService createNetworkService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetworkClientFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8199447)) {
            return (NVNetworkService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8199447);
        }
        // Without a context from RecceManager no service can be built, so null is returned.
        if (RecceManager.getContext() == null) {
            return null;
        }
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(RecceManager.getContext());
        NvTrafficReflection.install(builder);
        builder.addRxInterceptor(new DefaultRxInterceptor());
        // Mock responses are turned on only when the context reports debug mode.
        if (DebugUtils.isDebugMode(RecceManager.getContext())) {
            builder.enableMock(true);
        }
        return builder.build();
    }
}
