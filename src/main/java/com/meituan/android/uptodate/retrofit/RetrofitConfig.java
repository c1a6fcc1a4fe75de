/*
 * Supplies a Gson-based Retrofit converter factory, built lazily on first use and then cached in a
 * shared static field. The Gson behind it uses default settings. Both getters hand their work to a
 * patch redirect when one supports them.
 */
package com.meituan.android.uptodate.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConfig {
    /**
     * Null until the first getConverterFactory call builds it. Because it is public, a value
     * assigned elsewhere is returned as is by the null check.
     */
    public static Converter.Factory converterFactory;

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-8320333649196521473L);
    }

    public static Gson getGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13933574)) {
            return (Gson) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13933574);
        }
        // A fresh Gson is built on each call, and only the factory is cached.
        return new GsonBuilder().create();
    }

    public static Converter.Factory getConverterFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4178725)) {
            return (Converter.Factory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4178725);
        } else if (converterFactory == null) {
            synchronized (RetrofitConfig.class) {
                if (converterFactory == null) {
                    converterFactory = GsonConverterFactory.create(getGson());
                }
            }
        }
        return converterFactory;
    }
}
