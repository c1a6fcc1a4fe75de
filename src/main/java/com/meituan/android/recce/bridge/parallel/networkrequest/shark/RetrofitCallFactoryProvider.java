/*
 * Supplies one process-wide RawCallFactory that routes Retrofit requests through an NV network
 * service. getInstance creates the provider lazily. The constructor tries createCallFactory, and
 * if that yields nothing, get tries again on each request. The service is built with traffic
 * reporting, the default and signing interceptors, and debug mocking. Once a delegate exists,
 * every request reuses it.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.shark;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.bridge.parallel.networkrequest.utils.RequestUtils;
import com.meituan.metrics.traffic.reflection.NvTrafficReflection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory;

/**
 * Singleton RawCallFactory that passes every request to a delegate NV call factory created in the
 * constructor, or on a later request if the network library was not ready then.
 */
public final class RetrofitCallFactoryProvider implements RawCallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(196527738279445435L);
    }

    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed instance that
     * another thread published.
     */
    public volatile static RetrofitCallFactoryProvider instance = null;

    public static RetrofitCallFactoryProvider getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RetrofitCallFactoryProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11641899)) {
            return (RetrofitCallFactoryProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11641899);
        }
        if (instance == null) {
            synchronized (RetrofitCallFactoryProvider.class) {
                if (instance == null) {
                    instance = new RetrofitCallFactoryProvider();
                }
            }
        }
        return instance;
    }

    /**
     * volatile so that get can read the delegate without locking; this class writes it only in the
     * constructor or under the instance lock.
     */
    public volatile RawCallFactory delegate;

    @Override
    public RetrofitRaw get(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = RetrofitCallFactoryProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2222411)) {
            return (RetrofitRaw) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2222411);
        }
        // delegate is null if createCallFactory returned null at construction; creation is then
        // tried again here.
        RawCallFactory current = delegate;
        // Only requests that find no delegate take the lock. The re-check inside means concurrent
        // callers build at most one factory, and each of them uses the value read under the lock.
        if (current == null) {
            synchronized (this) {
                if (delegate == null) {
                    delegate = createCallFactory();
                }
                current = delegate;
            }
        }
        return current.get(request);
    }

    public RetrofitCallFactoryProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RetrofitCallFactoryProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9719101)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9719101);
            return;
        }
        // If the network library was not yet initialised at this point, the delegate stays null
        // until a later request creates it.
        delegate = createCallFactory();
    }

    public final NVNetworkCallFactory createCallFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RetrofitCallFactoryProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6669505)) {
            return (NVNetworkCallFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6669505);
        }
        // 网络库未初始化或没有Context时不创建
        if (!NVGlobal.isInit() || RecceManager.getContext() == null) {
            return null;
        }
        // Unlike NetworkClientFactory, this builder adds CandyRxInterceptor after
        // DefaultRxInterceptor. It also decides mocking by RequestUtils.isDebugEnabled rather than
        // by the context's debug mode.
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(RecceManager.getContext());
        NvTrafficReflection.install(builder);
        builder.addRxInterceptor(new DefaultRxInterceptor());
        builder.addRxInterceptor(new CandyRxInterceptor(RecceManager.getContext()));
        if (RequestUtils.isDebugEnabled()) {
            builder.enableMock(true);
        }

        NVDefaultNetworkService nvNetworkService = builder.build();

        // Each call builds a new service and factory; reuse happens only through the delegate
        // field.
        return NVNetworkCallFactory.create(nvNetworkService);
    }

}
