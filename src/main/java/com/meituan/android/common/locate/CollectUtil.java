/*
 * Implements ICollectUtil by forwarding each call to location-side singletons for the Wi-Fi scan
 * cache, connection info, Wi-Fi age, configuration switches and device identity values. The class
 * keeps no state of its own, so each result reflects what those providers hold at call time.
 * Several methods first check PatchProxy and, when it applies, return accessDispatch's result
 * instead.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.provider.CacheSettings;
import com.meituan.android.common.locate.provider.CityInfoProvider;
import com.meituan.android.common.locate.provider.ContextProvider2;
import com.meituan.android.common.locate.provider.DeviceIdentity;
import com.meituan.android.common.locate.cache.CacheState;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.util.WifiInfoUtil;
import com.meituan.android.common.locate.wifi.WifiAgeTracker;
import com.meituan.android.common.locate.wifi.WifiScanCache;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.collect.ICollectUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectUtil implements ICollectUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ScanResult> getCacheSortedResult() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3561524)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3561524);
        } else {
            // CacheSettings is looked up for the shared context from ContextProvider2 on each
            // call.
            WifiScanCache wifiCache = CacheSettings.getInstance(ContextProvider2.getContext()).getWifiScanCache();
            // Returns the cache's sorted scan results, or a new empty list when no scan cache
            // exists, so callers get an empty list rather than null in that case.
            return (wifiCache != null) ? wifiCache.getSortedResult() : new ArrayList<>();
        }
    }

    @Override
    public String getCollectUrl() {
        return CityInfoProvider.getInstance().getCollectUrl();
    }

    @Override
    public WifiInfo getConnectionInfo(MtWifiManager wifiManager, Context context) {
        if(PatchProxy.isSupport(new Object[]{wifiManager, context}, this, changeQuickRedirect, 9312355)) {
            return (WifiInfo)PatchProxy.accessDispatch(new Object[]{wifiManager, context}, this, changeQuickRedirect, 9312355);
        } else {
            // Wi-Fi access uses the MtWifiManager wrapper supplied by the caller; WifiInfoUtil
            // performs the lookup.
            return WifiInfoUtil.getConnectionInfo(wifiManager, context);
        }
    }

    @Override
    public String getUUID() {
        return DeviceIdentity.getUuid();
    }

    /**
     * Each identity getter has a NoChannel variant backed by a separate DeviceIdentity method.
     */
    @Override
    public String getUUIDNoChannel() {
        return DeviceIdentity.getUuidNoChannel();
    }

    @Override
    public String getUserid() {
        return DeviceIdentity.getUserId();
    }

    @Override
    public String getUseridNoChannel() {
        return DeviceIdentity.getUserIdNoChannel();
    }

    @Override
    public long getWifiAge(String bssid) {
        // Age is looked up per BSSID in the WifiAgeTracker singleton.
        if(PatchProxy.isSupport(new Object[]{bssid}, this, changeQuickRedirect, 11456731))
            return (Long)PatchProxy.accessDispatch(new Object[]{bssid}, this, changeQuickRedirect, 11456731);
        else
            return WifiAgeTracker.getInstance().getWifiAge(bssid);
    }

    @Override
    public boolean haveConnectedInfo() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14574619)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14574619);
        } else {
            // Reports whether CacheSettings currently holds connected Wi-Fi info.
            return CacheSettings.getInstance(ContextProvider2.getContext()).hasConnectedInfo();
        }
    }

    @Override
    public boolean isEnableIOTModel() {
        // The IOT model switch comes from CacheState, not from ReporterConfig like the Wi-Fi
        // strategy switch.
        return CacheState.isEnabled();
    }

    @Override
    public boolean useNewWifiStrategy() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4517538)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4517538);
        } else {
            // Read from ReporterConfig on every call, so callers see its current value.
            return ReporterConfig.getInstance(ContextProvider2.getContext()).useNewWifiStrategy();
        }
    }

    @Override
    public String getAppAuthkey() {
        // The auth key also comes from DeviceIdentity.
        return DeviceIdentity.getAuthKey();
    }
}
