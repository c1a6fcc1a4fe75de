/*
 * Holds one shared Retrofit instance for the network bridge. It is built with the base url, the
 * request client as call factory, a JSON converter and seven interceptors. Callers get it through
 * getRetrofit, which creates the instance lazily through a holder class.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest;

import com.meituan.android.recce.bridge.parallel.networkrequest.convertor.JsonConverterFactory;
import com.meituan.android.recce.bridge.parallel.networkrequest.interceptor.AddCookiesInterceptor;
import com.meituan.android.recce.bridge.parallel.networkrequest.interceptor.ChainedInterceptor;
import com.meituan.android.recce.bridge.parallel.networkrequest.interceptor.CookieInterceptor;
import com.meituan.android.recce.bridge.parallel.networkrequest.interceptor.DecryptInterceptor;
import com.meituan.android.recce.bridge.parallel.networkrequest.interceptor.MonitorInterceptor;
import com.meituan.android.recce.bridge.parallel.networkrequest.interceptor.UrlParamsInterceptor;
import com.meituan.android.recce.bridge.parallel.networkrequest.utils.RequestUtils;
import com.meituan.android.recce.common.bridge.request.interceptor.AddHeadersInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;

public class RetrofitClient {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6528641172137812871L);
    }

    /**
     * Volatile, so the value written in the constructor is visible to threads that read it later.
     */
    public volatile Retrofit retrofit;

    public RetrofitClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes over the constructor, the assignment below is skipped and retrofit
        // stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4694193)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4694193);
        } else {
            retrofit = new Retrofit.Builder()
                    .baseUrl(RequestUtils.getBaseUrl())
                    .callFactory(RequestUtils.getRequestClient())
                    .addConverterFactory(new JsonConverterFactory())
                    .addInterceptor(new UrlParamsInterceptor())
                    .addInterceptor(new AddHeadersInterceptor())
                    .addInterceptor(new AddCookiesInterceptor())
                    .addInterceptor(new ChainedInterceptor())
                    .addInterceptor(new DecryptInterceptor())
                    .addInterceptor(new CookieInterceptor())
                    .addInterceptor(new MonitorInterceptor())
                    .build();
        }

    }

    public static class SingletonHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Created when SingletonHolder is first initialized, which the JVM does exactly once even
         * with concurrent callers. The client is therefore built on the first getRetrofit call,
         * not when RetrofitClient loads.
         */
        public static final RetrofitClient instance = new RetrofitClient();

        public static RetrofitClient getInstance() {
            return instance;
        }
    }

    public static Retrofit getRetrofit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Every call without a PatchProxy replacement returns the same retrofit field of the
        // single holder instance.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15972663)
                ? (Retrofit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15972663)
                : SingletonHolder.getInstance().retrofit;
    }
}
