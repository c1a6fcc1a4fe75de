/*
 * Builds Retrofit instances for the experiment module and decides which network call factory they
 * use. createRetrofit asks resolveCallFactory for the factory. That method returns a shared named
 * factory when SwitchUtils.isEnableShark is on; otherwise it returns the caller's factory, or, if
 * that is null, a lazily created URL-connection factory from getDefaultCallFactory.
 */
package com.sankuai.meituan.abtestv2;

import com.google.gson.Gson;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.utils.ABTestLogger;
import com.sankuai.meituan.abtestv2.utils.SwitchUtils;
import com.sankuai.meituan.retrofit2.Retrofit;

public class ABTestRetrofitFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked creation in getDefaultCallFactory gives other threads a
     * fully built factory.
     */
    public static volatile com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory defaultCallFactory;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-5535184257839830401L);
    }

    public static com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory getDefaultCallFactory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, 916563)) {
            if (defaultCallFactory == null) {
                synchronized (ABTestRetrofitFactory.class) {
                    if (defaultCallFactory == null) {
                        defaultCallFactory = com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory.create();
                    }
                }
            }

            return defaultCallFactory;
        } else {
            return (com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory) PatchProxy.accessDispatch(args, null, redirect, 916563);
        }
    }

    public static com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory resolveCallFactory(com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory callFactory) {
        Object[] args = new Object[]{callFactory};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, 3332012)) {
            // Logs the switch state on every call, before the branch.
            ABTestLogger.info("ABTestRetrofitFactory", "ABTestRetrofitFactory - getFactory: isEnableShark - " + SwitchUtils.isEnableShark());
            // With the switch on, the passed callFactory is ignored entirely; for example, the
            // factory given to ABTestApi never reaches Retrofit in that case.
            if (SwitchUtils.isEnableShark()) {
                return RawCallFactorySingleton.getInstance("nvnetwork");
            } else {
                // A null argument falls back to the single default factory that all such callers
                // share.
                return callFactory == null ? getDefaultCallFactory() : callFactory;
            }
        } else {
            return (com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory) PatchProxy.accessDispatch(args, null, redirect, 3332012);
        }
    }

    public static Retrofit createRetrofit(com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory callFactory, String host, Gson gson) throws NullPointerException {
        Object[] args = new Object[]{callFactory, host, gson};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, 3733654)) {
            // host becomes the base URL. A null gson gives a converter built on a default Gson;
            // otherwise the given instance does the conversion.
            return (new Retrofit.Builder()).baseUrl(host).callFactory(resolveCallFactory(callFactory)).addConverterFactory(gson == null ? com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create() : com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create(gson)).build();
        } else {
            return (Retrofit) PatchProxy.accessDispatch(args, null, redirect, 3733654);
        }
    }
}
