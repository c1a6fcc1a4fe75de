/*
 * Process-wide Retrofit client for the passport API. getInstance lazily builds one ApiClient,
 * whose Retrofit instance sends calls through the shared NetworkModule call factory, with the
 * params, host-rewrite and MtRetrofitInterceptor interceptors and an RxJava adapter on the io
 * scheduler. getService creates each service proxy once per interface and caches it. On every call
 * it also pushes the enabled flag into the shared factory, which picks between OkHttp and NV
 * routing.
 */
package com.meituan.epassport.base.network;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.epassport.base.network.interceptor.EPassportParamsInterceptor;
import com.meituan.epassport.base.network.interceptor.HostRewriteInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.schedulers.Schedulers;

public class ApiClient {

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-8702640840206478115L);
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Volatile so the double-checked creation in getInstance publishes a fully built client to other
   * threads.
   */
  public static volatile ApiClient instance;

  /**
   * One Retrofit proxy per service interface, filled by getService.
   */
  public ConcurrentHashMap<Class<?>, Object> serviceCache;

  /**
   * True by default; disable() clears it, which lets getService switch the shared call factory to
   * NV network when NV is initialised.
   */
  public AtomicBoolean enabled;

  public Retrofit retrofit;

  public ApiClient() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12451918)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12451918);
      return;
    }
    serviceCache = new ConcurrentHashMap<>();
    enabled = new AtomicBoolean(true);
    retrofit = new Retrofit.Builder()
        .baseUrl("https://passport.example")
        .callFactory(NetworkModule.getClient())
        .addConverterFactory(ConverterFactoryProvider.INSTANCE.get())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addInterceptor(new EPassportParamsInterceptor())
        .addInterceptor(new HostRewriteInterceptor())
        .addInterceptor(new MtRetrofitInterceptor())
        .build();
  }

  public static ApiClient getInstance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7216628)) {
      return (ApiClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7216628);
    }
    if (instance == null) {
      synchronized (ApiClient.class) {
        if (instance == null) {
          instance = new ApiClient();
        }
      }
    }
    return instance;
  }

  public <T> T getService(Class<T> cls) {
    if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 12246220)) {
      return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 12246220);
    }
    // containsKey followed by putIfAbsent can let two threads both build a proxy, but putIfAbsent
    // keeps only the first, so every caller gets the same cached instance.
    if (!serviceCache.containsKey(cls)) {
      serviceCache.putIfAbsent(cls, createService(cls));
    }
    // NV network is used only while the flag is cleared and NV has been initialised
    NetworkModule.getClient().setUseNvNetwork(!enabled.get() && NVGlobal.isInit());
    return (T) serviceCache.get(cls);
  }

  public final <T> T createService(Class<T> cls) {
    if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 4903021)) {
      return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 4903021);
    }
    return this.retrofit.create(cls);
  }

  /**
   * compareAndSet makes enable and disable idempotent. The new value only reaches routing on the
   * next getService call, the one place the flag is pushed to the client.
   */
  public void enable() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13219250)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13219250);
    } else {
      this.enabled.compareAndSet(false, true);
    }
  }

  public void disable() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1322901)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1322901);
    } else {
      this.enabled.compareAndSet(true, false);
    }
  }
}
