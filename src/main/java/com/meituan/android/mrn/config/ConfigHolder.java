/*
 * Process-wide singleton holding the host app's MRN configuration: app info, network call
 * factories, city and module config, the MrnConfig service provider, the headers provider and the
 * login session. CallFactoryProvider, CityConfigProvider, ServiceLocator and ExtraParamsHolder
 * read it first and fall back to their own defaults when a field is null, so a value set here
 * overrides those defaults. Most getters return their field as is; getCallFactory and
 * getUserProvider fill their field on first call. The fields are public, and only getInstance
 * takes a lock.
 */
package com.meituan.android.mrn.config;

import android.net.Uri;
import android.support.annotation.StyleRes;
import android.view.View;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.config.city.CityConfig;
import com.meituan.android.mrn.module.ModuleConfig;
import com.meituan.android.mrn.user.LoginSession;
import com.meituan.android.mrn.utils.DataServiceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.factory.CallFactory;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

public final class ConfigHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    public volatile static ConfigHolder sInstance;
    public AppInfo2 appInfo;
    public RetrofitRaw.RawCallFactory rawCallFactory;
    public CallFactory callFactory;
    public CityConfig cityConfig;
    public View hostView;
    public MApiService mapiService;
    public IMRNPackageBuilder packageBuilder;
    public ModuleConfig moduleConfig;
    /**
     * A boxed Boolean, so besides true and false it can be null; getEnabledFlag returns null when
     * nothing assigned it.
     */
    public Boolean enabledFlag;
    public Uri defaultUri;
    public MrnConfig serviceProvider;
    /**
     * The constructor sets -1, which getStyleResId returns until another style resource is
     * assigned.
     */
    @StyleRes
    public int styleResId;
    public HeadersProvider extraParamsProvider;
    public LoginSession userProvider;
    /**
     * Records that the ServiceLoader lookup in getUserProvider has already run, so a lookup that
     * found nothing is not repeated.
     */
    public boolean userLoaded;
    public boolean ready;

    public static final ConfigHolder getInstance() {
        // When PatchProxy reports a replacement for this method, its result is returned and the
        // body below is skipped; the same guard opens the other patched methods.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7215615)) {
            return (ConfigHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7215615);
        }
        // The unlocked check keeps later calls free of locking; the second check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (ConfigHolder.class) {
                if (sInstance == null) {
                    sInstance = new ConfigHolder();
                }
            }
        }
        return sInstance;
    }

    public ConfigHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12742254)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12742254);
            return;
        }
        // Pre-filled value returned by getDefaultUri. The constructor also clears the user lookup
        // state so getUserProvider will query the ServiceLoader once.
        defaultUri = Uri.parse("appscheme://www.app.example/standardmrn");
        styleResId = -1;
        userProvider = null;
        userLoaded = false;
        ready = false;
    }

    public AppInfo2 getAppInfo() {
        return appInfo;
    }

    public RetrofitRaw.RawCallFactory getRawCallFactory() {
        return rawCallFactory;
    }

    public CallFactory getCallFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1294380)) {
            return (CallFactory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1294380);
        }
        // Built through DataServiceFactory on the first call and reused on every later one.
        if (callFactory == null) {
            callFactory = DataServiceFactory.createCallFactory();
        }
        return callFactory;
    }

    public CityConfig getCityConfig() {
        return cityConfig;
    }

    public View getHostView() {
        return hostView;
    }

    public MApiService getMapiService() {
        return mapiService;
    }

    public IMRNPackageBuilder getPackageBuilder() {
        return packageBuilder;
    }

    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public Uri getDefaultUri() {
        return defaultUri;
    }

    public MrnConfig getServiceProvider() {
        return serviceProvider;
    }

    @StyleRes
    public int getStyleResId() {
        return styleResId;
    }

    public HeadersProvider getExtraParamsProvider() {
        return extraParamsProvider;
    }

    public LoginSession getUserProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7269698)) {
            return (LoginSession) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7269698);
        }
        // The lookup runs at most once: userLoaded is set before loading. If no LoginSession
        // service is registered, this and later calls return null without searching again.
        if (userProvider == null && !userLoaded) {
            userLoaded = true;
            List<LoginSession> instances = ServiceLoaderManager.loadServices(LoginSession.class, null);
            // When several LoginSession implementations are registered, only the first in the
            // returned list is used.
            if (instances != null && instances.size() > 0) {
                userProvider = instances.get(0);
            }
        }
        return userProvider;
    }

    public boolean isReady() {
        return ready;
    }

    public Boolean getEnabledFlag() {
        return enabledFlag;
    }

    public void setAppInfo(AppInfo2 appInfo) {
        this.appInfo = appInfo;
    }

    public void setRawCallFactory(RetrofitRaw.RawCallFactory rawCallFactory) {
        this.rawCallFactory = rawCallFactory;
    }

    public void setCityConfig(CityConfig CityConfig) {
        this.cityConfig = CityConfig;
    }

    public void setModuleConfig(ModuleConfig moduleConfig) {
        this.moduleConfig = moduleConfig;
    }

}
