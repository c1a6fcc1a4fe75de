/*
 * Runs requests by turning each one into a lazy Observable of Response. Builder2 collects a
 * Context, an ordered interceptor list and a debug flag. The executor keeps these, gets the
 * LoadAction for the context and creates its own OfflineVersionCache. exec preprocesses the
 * request at once and returns an Observable whose work is done by an OfflinePackage built from the
 * request, the LoadAction, the cache, the interceptors and the verbose flag.
 */
package com.dianping.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.cache.CacheService;
import com.dianping.nvnetwork.cache.OfflineVersionCache;
import com.dianping.nvnetwork.fork.LoadAction;
import com.dianping.nvnetwork.http.JsBridgeHost;
import com.dianping.nvnetwork.util.RequestUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class NetworkExecutor implements JsBridgeHost {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;


    public LoadAction forkManager;

    public OfflineVersionCache cacheManager;

    public List<RxInterceptor> interceptors;
    public boolean verbose;

    static {
        PaladinFacade.recordId(-1077889397083835309L);
    }


    /**
     * 构造方法
     *
     * @param builder builder构建模式
     */
    public NetworkExecutor(Builder2 builder) {

        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect = NetworkExecutor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14948313)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14948313);
            return;
        }

        this.context = builder.context;
        // The builder's list is taken by reference, not copied. Interceptors added to the builder
        // after build() therefore also reach this executor, and executors built from one builder
        // share the list.
        this.interceptors = builder.interceptors;
        this.verbose = builder.debugEnabled;
        // LoadAction comes from getInstance, but the cache is created new here, so each executor
        // has its own OfflineVersionCache.
        forkManager = LoadAction.getInstance(this.context);
        // 缓存管理器初始化
        this.cacheManager = new OfflineVersionCache(this.context);
    }

    /**
     * 执行请求的方法
     */
    @Override
    public Observable<Response> exec(final Request request) {

        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = NetworkExecutor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7772953)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7772953);
        }


        // Preprocessing runs on the calling thread once per exec call, even if the Observable is
        // never subscribed.
        RequestUtils.preprocess(request);

        // Observable.create defers the OfflinePackage work until subscription, and each subscriber
        // runs it again with the same request object.
        return Observable.create(new OfflinePackage(request, forkManager, cacheManager, interceptors, verbose));
    }


    /**
     * Exposes this executor's own OfflineVersionCache as a CacheService.
     */
    public CacheService getCacheManager() {
        return cacheManager;
    }

    /**
     * 构造器
     */
    public static final class Builder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public List<RxInterceptor> interceptors;
        public boolean debugEnabled;

        public Builder2(Context context) {

            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9550376)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9550376);
                return;
            }

            interceptors = new ArrayList<>();
            // Only the application context is kept, so neither the builder nor the executor holds
            // on to a passed Activity or Service. context must be non-null.
            this.context = context.getApplicationContext();
        }

        public Builder2 addInterceptor(RxInterceptor interceptor) {

            Object[] objArr = {interceptor};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7568042)) {
                return (Builder2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7568042);
            }

             // Null interceptors are dropped. The rest keep the order they were added in, and that
             // order is handed to OfflinePackage.
             if (interceptor != null) {
                this.interceptors.add(interceptor);
            }
            return this;
        }

        public Builder2 addInterceptors(List<RxInterceptor> interceptors) {

            Object[] objArr = {interceptors};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4372872)) {
                return (Builder2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4372872);
            }

            // A null list is ignored, but its elements are added as they are, without the null
            // filtering that addInterceptor applies.
            if (interceptors != null) {
                this.interceptors.addAll(interceptors);
            }
            return this;
        }

        /**
         * This flag becomes the executor's verbose field.
         */
        public Builder2 setDebug(boolean debug) {
            debugEnabled = debug;
            return this;
        }

        public NetworkExecutor build() {

            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15383973)) {
                return (NetworkExecutor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15383973);
            }

            // Each call builds a fresh executor with its own cache, yet all of them share this
            // builder's interceptor list.
            return new NetworkExecutor(this);
        }
    }
}
