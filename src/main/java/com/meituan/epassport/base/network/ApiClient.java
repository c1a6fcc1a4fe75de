package com.meituan.epassport.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import retrofit2.Retrofit;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.schedulers.Schedulers;

/**
 * Process-wide Retrofit client that caches one generated proxy per service interface.
 */
public class ApiClient {

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-8702640840206478115L);
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  public static volatile ApiClient instance;

  /**
   * Maps each service interface to its Retrofit proxy, so create() runs at most once per
   * interface, barring races.
   */
  public ConcurrentHashMap<Class<?>, Object> serviceCache;

  /**
   * When true (the default), OkHttp is used; when cleared, NV is used if it has been initialised.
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
    // The common-parameter and host-rewrite interceptors sit on the OkHttp client (NetworkModule).
    retrofit = new Retrofit.Builder()
        .baseUrl("https://passport.example")
        .callFactory(NetworkModule.getClient())
        .addConverterFactory(ConverterFactoryProvider.INSTANCE.get())
        .addCallAdapterFactory(RxCallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build();
  }

  /**
   * Double-checked locking; the volatile field makes sure other threads see a fully built
   * instance.
   */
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
    // Under a race, createService may run twice, but putIfAbsent keeps only the first proxy.
    if (!serviceCache.containsKey(cls)) {
      serviceCache.putIfAbsent(cls, createService(cls));
    }
    // NV network is used only while the flag is cleared and NV has been initialised
    NetworkModule.getClient().setUseNvNetwork(!enabled.get());
    return (T) serviceCache.get(cls);
  }

  public final <T> T createService(Class<T> cls) {
    if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 4903021)) {
      return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 4903021);
    }
    return this.retrofit.create(cls);
  }

  /**
   * Has no effect if already enabled; it only takes effect the next time getService runs.
   */
  public void enable() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13219250)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13219250);
    } else {
      this.enabled.compareAndSet(false, true);
    }
  }

  /**
   * Has no effect if already disabled; like enable(), it only takes effect on the next getService
   * call.
   */
  public void disable() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1322901)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1322901);
    } else {
      this.enabled.compareAndSet(true, false);
    }
  }
}
