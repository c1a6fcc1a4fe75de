/*
 * Fallback MrnConfig that ServiceLocator uses when neither ConfigHolder nor the ServiceLoader
 * supplies a provider. It builds one shared OkHttp-backed raw call factory, takes the MApiService
 * from EngineFactory and hands out a stub CityConfig. Path resolution returns an empty string, and
 * the analyze-params listener, module and web view factories return null. The instance and both
 * caches are static and created lazily under the class lock, so every caller shares them.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.component.mrnwebview.MrnWebView;
import com.meituan.android.mrn.config.city.CityConfig;
import com.meituan.android.mrn.config.city.CityInfo;
import com.meituan.android.mrn.engine.EngineFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import okhttp3.OkHttpClient;

/**
 * 默认配置实现
 */
public class DefaultConfigProvider extends DefaultLoadingConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public volatile static DefaultConfigProvider INSTANCE;
    /**
     * Stub built on the first call to getDefaultCityConfig and returned on every later call.
     */
    public static CityConfig cityConfigCache;
    /**
     * Built on the first call to getDefaultCallFactory; nothing in this class resets it.
     */
    public static RetrofitRaw.RawCallFactory rawCallFactoryCache;

    /**
     * Being static synchronized, the null check and the creation run under the class lock, so
     * concurrent first calls still build only one OkHttpClient.
     */
    public static synchronized RetrofitRaw.RawCallFactory getDefaultCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11085235)) {
            return (RetrofitRaw.RawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11085235);
        }
        if (rawCallFactoryCache == null) {
            rawCallFactoryCache = OkHttpCallFactory.create(new OkHttpClient());
        }
        return rawCallFactoryCache;
    }

    /**
     * Lazily creates the single instance under the class lock. The same lock guards both caches,
     * because getDefaultCallFactory and getDefaultCityConfig are also static synchronized.
     */
    public static synchronized DefaultConfigProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6371661)) {
            return (DefaultConfigProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6371661);
        }
        if (INSTANCE == null) {
            INSTANCE = new DefaultConfigProvider();
        }
        return INSTANCE;
    }


    /**
     * Each provider instance returns the same static factory, so all calls through it share one
     * OkHttpClient.
     */
    @Override
    public RetrofitRaw.RawCallFactory createRawCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3678574)) {
            return (RetrofitRaw.RawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3678574);
        }
        return getDefaultCallFactory(context);
    }

    @Override
    public MApiService createHttpClient(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15055032)) {
            return (MApiService) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15055032);
        }
        // The MApiService comes from the EngineFactory singleton rather than being built here.
        return EngineFactory.getInstance().createMApiService(context);
    }

    @Override
    public CityConfig createCityConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5841851)) {
            return (CityConfig) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5841851);
        }
        return getDefaultCityConfig();
    }

    @Override
    public String resolvePath(String assetPath) {
        if (PatchProxy.isSupport(new Object[]{assetPath}, this, changeQuickRedirect, 4187766)) {
            return (String) PatchProxy.accessDispatch(new Object[]{assetPath}, this, changeQuickRedirect, 4187766);
        }
        // Every asset path maps to an empty string.
        return "";
    }

    @Override
    public OnAnalyzeParamsListener getAnalyzeParamsListener() {
        return null;
    }

    @Override
    public com.meituan.android.mrn.module.ModuleConfig createModule(String moduleName) {
        return null;
    }

    @Override
    public MrnWebView createWebView() {
        return null;
    }

    /**
     * The stub holds no city data: getCityInfo returns null for any id and getVersion reports 0,
     * so callers of createCityConfig must handle a null CityInfo.
     */
    public static synchronized CityConfig getDefaultCityConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7088331)) {
            return (CityConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7088331);
        }
        if (cityConfigCache == null) {
            cityConfigCache = new CityConfig() {
                @Override
                public CityInfo getCityInfo(long cityId) {
                    return null;
                }

                @Override
                public long getVersion() {
                    return 0;
                }
            };
        }
        return cityConfigCache;
    }
}
