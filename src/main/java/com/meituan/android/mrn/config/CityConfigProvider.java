/*
 * Returns the city configuration, preferring one set on ConfigHolder and otherwise asking the
 * provider from ServiceLocator.getProviderOrDefault to create one. With DefaultConfigProvider that
 * is a shared stub whose getCityInfo returns null for every id.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.android.mrn.config.city.CityConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 获取城市配置
 * 外部注入 -> 默认实现
 */
public class CityConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CityConfig getCityConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9150235)) {
            return (CityConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9150235);
        }
        if (ConfigHolder.getInstance().getCityConfig() != null) {
            return ConfigHolder.getInstance().getCityConfig();
        } else {
            return ServiceLocator.getProviderOrDefault().createCityConfig(context);
        }
    }
}
