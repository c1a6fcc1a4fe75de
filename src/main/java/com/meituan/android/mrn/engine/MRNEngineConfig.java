/*
 * Provides one shared configuration object whose feature-flag overrides return empty defaults.
 * String getters return null, except getOsVersion, which returns an empty string. getAppId and
 * getVersionCode return zero, and isDebugMode and isRelease return false.
 */
package com.meituan.android.mrn.engine;

import com.meituan.android.mrn.config.DefaultMRNFeatureFlags;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNEngineConfig extends DefaultMRNFeatureFlags {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance. It is volatile so that other threads see the published
     * instance.
     */
    public static volatile MRNEngineConfig instance;

    /**
     * The method is synchronized on the class, so simultaneous first calls create a single
     * instance; every later call also takes the lock.
     */
    public static synchronized MRNEngineConfig getInstance() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14648403)) {
            return (MRNEngineConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14648403);
        }
        if (instance == null) {
            instance = new MRNEngineConfig();
        }
        return instance;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public int getAppId() {
        return 0;
    }

    /**
     * Unlike the other overrides, this one consults PatchProxy first and can return a dispatched
     * value instead of the empty string.
     */
    @Override
    public String getOsVersion() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16123252)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16123252);
        }
        return "";
    }

    @Override
    public String getCityId() {
        return null;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return 0;
    }


    @Override
    public String getUUID() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getCityName() {
        return null;
    }

    @Override
    public String getBuildType() {
        return null;
    }

    @Override
    public String getUserToken() {
        return null;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isRelease() {
        return false;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getLocale() {
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }
}
