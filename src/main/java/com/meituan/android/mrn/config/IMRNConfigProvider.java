/*
 * Describes how one business bundle is set up for the React Native runtime. A subclass must name
 * its bundle and may override hooks that add native packages, view managers and config maps; all
 * of these return null by default. Bundle selection goes from getBundleItems, which ignores the
 * module name by default, to getDefaultBundleItems, which pairs the bundle name with a null second
 * value.
 */
package com.meituan.android.mrn.config;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Description: 业务bundle的配置类
 */
public abstract class IMRNConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @return 业务bundle名
     */
    public abstract String getBundleName();

    /**
     * @return RN NativeModules
     */
    public List<ReactPackage> getPackages() {
        return null;
    }

    /**
     * @return 自定义 RN 原生组件
     */
    public List<ReactPackage> getViewManagerPackages() {
        return null;
    }

    /**
     * 用户自己定义配置项
     *
     * @param jsEntryModuleName 模块名
     * @param launchOptions     启动参数
     */
    public Map<String, String> getConfigWithParams(String jsEntryModuleName, WritableMap launchOptions) {
        return null;
    }

    /**
     * JS框架相关配置
     *
     * @param jsEntryModuleName 模块名
     */
    public Map<String, String> getBundleConfigs(String jsEntryModuleName) {
        return null;
    }

    /**
     * @return 默认只包含当前业务bundle
     */
    public List<ConfigPair> getDefaultBundleItems() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IMRNConfigProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3013723)) {
            return (List) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3013723);
        }
        // singletonList gives an immutable one-element list, so a caller that wants to add bundles
        // must copy it first. getBundleName is called again on every call.
        return Collections.singletonList(new ConfigPair(getBundleName(), null));
    }

    /**
     * @return 根据模块名获取待加载的bundle
     */
    public List<ConfigPair> getBundleItems(String jsEntryModuleName) {
        Object[] os = {jsEntryModuleName};
        ChangeQuickRedirect changeQuickRedirect = IMRNConfigProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12475582)) {
            return (List) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12475582);
        }
        // The default returns the same single-bundle list for any module name, null included;
        // loading different bundles per entry module needs an override.
        return getDefaultBundleItems();
    }
}
