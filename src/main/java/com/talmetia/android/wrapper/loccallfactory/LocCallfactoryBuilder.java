/*
 * Supplies two values for LocationInitAdapter.init: a call factory that passes each request to a
 * shared raw call factory, and an interceptor that adds the current uuid and userId to every
 * outgoing URL. The singleton and the property stores are looked up on each call, so values set
 * after startup are still used.
 */
package com.talmetia.android.wrapper.loccallfactory;


import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.talmetia.android.wrapper.locate.LocationInitAdapter;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.io.IOException;

public class LocCallfactoryBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8522266793015602914L);
    }

    /**
     * Feeds location.init's callFactory parameter and lists netsingleton.init as a dependency,
     * unlike buildInterceptor below.
     */
    @Builder(id = "location.callFactory", targetMethod = "location.init", targetType = LocationInitAdapter.class, targetParameter = "callFactory", dependsInitIds = "netsingleton.init")
    public static RetrofitRaw.RawCallFactory buildCallFactory() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocCallfactoryBuilder.changeQuickRedirect;
        // A registered replacement short-circuits the builder, and its result is returned as the
        // factory.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 3514239)) {
            return (RetrofitRaw.RawCallFactory) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 3514239);
        }
        return new RetrofitRaw.RawCallFactory() {
            @Override
            public RetrofitRaw get(Request request) {
                // The instance for the "oknv" key is fetched per request rather than cached in
                // this factory.
                return RawCallFactorySingleton.getInstance("oknv").get(request);
            }
        };
    }

    @Builder(id = "location.interceptor", targetMethod = "location.init", targetType = LocationInitAdapter.class, targetParameter = "interceptor")
    public static Interceptor2 buildInterceptor() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocCallfactoryBuilder.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8599408)) {
            return (Interceptor2) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8599408);
        }
        return new Interceptor2() {
            @Override
            public Response2 intercept(Interceptor2.InterceptorChain chain) throws IOException {
                Request request = chain.request();
                // For a request to /p?a=1 with uuid u1 and userId 42, the rebuilt URL is
                // /p?a=1&uuid=u1&userId=42.
                HttpUrl httpUrl = HttpUrl.parse(request.url());
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                PropertyStore deviceStore = TalmeTiaProxy.INSTANCE.getService("device");
                PropertyStore userStore = TalmeTiaProxy.INSTANCE.getService("user");
                // Missing keys yield empty strings, so both parameters are still added, just with
                // no value.
                String uuid = deviceStore.get("uuid", "");
                String userId = userStore.get("userId", "");
                urlBuilder.addQueryParameter("uuid", uuid);
                urlBuilder.addQueryParameter("userId", userId);
                // Only the URL is replaced, and the rebuilt request goes on down the chain.
                Request requestBuilder = request.newBuilder().url(urlBuilder.build().toString()).build();
                return chain.proceed(requestBuilder);
            }
        };
    }
}
