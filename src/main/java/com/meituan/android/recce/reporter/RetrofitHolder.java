/*
 * Builds one Retrofit instance lazily, on the first getRetrofit call, and hands back that same
 * instance on every later call.
 */
package com.meituan.android.recce.reporter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;

public class RetrofitHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public volatile Retrofit retrofit;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-9116177328663272336L);
    }

    /**
     * The JVM runs this static initializer once, on first use of InstanceHolder, and class
     * initialization is synchronized, so concurrent first calls still get a single RetrofitHolder.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final RetrofitHolder instance;

        static {
            instance = new RetrofitHolder();
        }

        public static RetrofitHolder getInstance() {
            return instance;
        }
    }

    /**
     * Unless PatchProxy takes the call, this reads the retrofit field of the holder's instance,
     * which triggers construction on the first call.
     */
    public static Retrofit getRetrofit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RetrofitHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1513925)) {
            return (Retrofit) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1513925);
        }
        return InstanceHolder.getInstance().retrofit;
    }

    public RetrofitHolder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RetrofitHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3267005)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3267005);
            return;
        }
        // Built with a fixed base URL and a string key passed as the call factory; nothing else is
        // configured.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://pay.example")
                .callFactory("oknv")
                .build();
    }
}
