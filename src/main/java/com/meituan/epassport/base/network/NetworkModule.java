package com.meituan.epassport.base.network;

import com.meituan.epassport.base.network.interceptor.EPassportParamsInterceptor;
import com.meituan.epassport.base.network.interceptor.HostRewriteInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the shared OkHttp transport of the SDK's Retrofit clients.
 */
public class NetworkModule {

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-8662868471083889450L);
  }

  public static volatile RoutingRawCallFactory client;
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Both 60-second settings are applied; interceptors run in the order added: common parameters
   * first, then the host rewrite to the chosen environment.
   */
  public static OkHttpClient createOkHttpClient() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13851352)) {
      return  (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13851352);
    }
    TimeUnit timeUnit = TimeUnit.SECONDS;
    return new OkHttpClient.Builder()
        .connectTimeout(60L, timeUnit)
        .readTimeout(60L, timeUnit)
        .addInterceptor(new EPassportParamsInterceptor())
        .addInterceptor(new HostRewriteInterceptor())
        .build();
  }

  /**
   * Lazily creates a single RoutingRawCallFactory that is shared by every Retrofit instance using
   * this module.
   */
  public static RoutingRawCallFactory getClient() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 68354)) {
      return (RoutingRawCallFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 68354);
    }
    if (client == null) {
      synchronized (NetworkModule.class) {
        // No second null check is made inside the lock, so threads that race past the outer check
        // each create a factory, and the last one to finish is kept.
        client = RoutingRawCallFactory.create(createOkHttpClient());
      }
    }
    return client;
  }
}
