/*
 * Builds the shared RoutingRawCallFactory that ApiClient uses for every request, combining a
 * traffic-hooked OkHttp client with an NV network service. ApiClient later toggles which of the
 * two carries calls through setUseNvNetwork.
 */
package com.meituan.epassport.base.network;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.metrics.traffic.reflection.NvTrafficReflection;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class NetworkModule {

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-8662868471083889450L);
  }

  /**
   * Volatile so a factory built by one thread is seen fully constructed by others.
   */
  public static volatile RoutingRawCallFactory client;
  public static ChangeQuickRedirect changeQuickRedirect;

  public static NVNetworkService createNetworkService() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12555806)) {
      return (NVNetworkService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12555806);
    }
    NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(EPassportSdkManager.getContext());
    NvTrafficReflection.install(builder);
    // Mock support in the NV service is switched on only when EPassportSdkManager reports debug
    // mode.
    return builder.enableMock(EPassportSdkManager.isDebug()).build();
  }

  public static OkHttpClient createOkHttpClient() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13851352)) {
      return  (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13851352);
    }
    OkHttpClient tVar = new OkHttpClient();
    // The traffic hook is installed before the timeouts are set on the same client; the connect
    // and read timeouts are both 60 seconds.
    OkHttpTrafficHook.hook(tVar);
    TimeUnit timeUnit = TimeUnit.SECONDS;
    tVar.setConnectTimeout(60L, timeUnit);
    tVar.setReadTimeout(60L, timeUnit);
    return tVar;
  }

  public static RoutingRawCallFactory getClient() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 68354)) {
      return (RoutingRawCallFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 68354);
    }
    // Created lazily on the first call, from a fresh OkHttp client and NV service.
    if (client == null) {
      synchronized (NetworkModule.class) {
        client = RoutingRawCallFactory.create(createOkHttpClient(), createNetworkService());
      }
    }
    return client;
  }
}
