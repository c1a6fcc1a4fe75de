/*
 * Registers the MRN-to-MSI migration switches and whitelists with ConfigManager2 under the
 * mrn_to_msi_android group when constructed, then reads them back by key for callers. The eager
 * static instance means registration happens when the class loads, before any getter runs. Getters
 * cast the stored value for each key to boolean or List<String>.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * MRN桥迁移MSI的开关配置类
 * 管理所有相关的配置项
 */
public class MrnToMsiConfig {

    public static MrnToMsiConfig instance = new MrnToMsiConfig();

    public MrnToMsiConfig() {
        // 注册所有配置项
        registerConfig("MRN2MSI.mrnBridgeToMsiSwitch", boolean.class, false, "MRN桥迁移MSI的总控开关");
        // List-valued keys use a TypeToken so the registered type is List<String>; the whitelists
        // default to empty, which denies every API and bundle.
        registerConfig("MRN2MSI.mrnBridgeToMsiApiWhiteList", new TypeToken<List<String>>() {}.getType(), Collections.emptyList(), "MRN桥迁移MSI的API白名单");
        registerConfig("MRN2MSI.mrnBridgeToMsiBundleWhiteList", new TypeToken<List<String>>() {}.getType(), Collections.emptyList(), "MRN桥迁移MSI的Bundle白名单");
        registerConfig("MRN2MSI.msiBridgeDispatchUICmdEnable", boolean.class, false, "MSIBridge是否发UI指令");
        registerConfig("MRN2MSI.msiBridgeDispatchUICmdFallback", boolean.class, false, "MSIBridge的invokeForComponent方法中是否将组件API操作放入UI队列中");
        registerConfig("MRN2MSI.enableReloadEngine", boolean.class, true, "允许调用引擎重建API总开关");
        // A null default leaves the reload list unrestricted; see canReloadEngine.
        registerConfig("MRN2MSI.enableReloadBundleList", new TypeToken<List<String>>() {}.getType(), null, "允许调用引擎重建API的bundle列表");
        registerConfig("MRN2MSI.msiPageRouterAdapterFallback", boolean.class, false, "MSI的路由API适配逻辑是否要回滚");
        registerConfig("MRN2MSI.msiPageRouterFixFallback", boolean.class, false, "MSI的pagerouter问题修复是否要回滚");
        registerConfig("MRN2MSI.enableGetTypefaceFromMSI", boolean.class, false, "是否从MSI获取字体");
    }

    public static MrnToMsiConfig getInstance() {
        return instance;
    }

    /**
     * Passes each key with the fixed group name mrn_to_msi_android plus its type, default and
     * description.
     */
    public final void registerConfig(String key, Type type, Object defaultVal, String description) {
        ConfigManager2.loadConfig(key, type, defaultVal, "mrn_to_msi_android", description);
    }

    public boolean isMrnBridgeToMsiEnabled() {
        return (boolean) ConfigManager2.INSTANCE.getValue("MRN2MSI.mrnBridgeToMsiSwitch");
    }

    public boolean isGetTypefaceFromMsiEnabled() {
        return (boolean) ConfigManager2.INSTANCE.getValue("MRN2MSI.enableGetTypefaceFromMSI");
    }

    /**
     * API白名单检查
     */
    public boolean isApiInWhiteList(String apiName) {
        List<String> whiteList = (List<String>) ConfigManager2.INSTANCE.getValue("MRN2MSI.mrnBridgeToMsiApiWhiteList");
        // A null or empty name, or an unset or empty list, means not whitelisted; the API list has
        // no wildcard entry.
        if (TextUtils.isEmpty(apiName) || whiteList == null || whiteList.isEmpty()) {
            return false;
        }
        return whiteList.contains(apiName);
    }

    /**
     * Bundle白名单检查
     */
    public boolean isBundleInWhiteList(String bundleName) {
        List<String> whiteList = (List<String>) ConfigManager2.INSTANCE.getValue("MRN2MSI.mrnBridgeToMsiBundleWhiteList");
        // __ALL__ acts as a wildcard only when it is the sole entry: ["__ALL__"] admits any
        // bundle, even an empty name, while ["__ALL__", "a"] admits only "a" and "__ALL__".
        if (whiteList != null && whiteList.size() == 1 && whiteList.contains("__ALL__")) {
            return true;
        }
        if (TextUtils.isEmpty(bundleName) || whiteList == null || whiteList.isEmpty()) {
            return false;
        }
        return whiteList.contains(bundleName);
    }

    /**
     * MSIBridge是否发送UI指令
     */
    public boolean isMsiUiCmdDispatchEnabled() {
        return (boolean) ConfigManager2.INSTANCE.getValue("MRN2MSI.msiBridgeDispatchUICmdEnable");
    }

    public boolean isMsiUiCmdFallbackEnabled() {
        return (boolean) ConfigManager2.INSTANCE.getValue("MRN2MSI.msiBridgeDispatchUICmdFallback");
    }

    /**
     * 是否允许某个bundle调用引擎重建接口
     */
    public boolean canReloadEngine(String bundle) {
        // The master switch, default true, is checked first; when it is off, no bundle may reload.
        if (!(boolean) ConfigManager2.INSTANCE.getValue("MRN2MSI.enableReloadEngine")) {
            return false;
        }
        List<String> bundleList = (List<String>) ConfigManager2.INSTANCE.getValue("MRN2MSI.enableReloadBundleList");
        // An unset or empty list puts no restriction on bundles, so with defaults any bundle may
        // reload; with ["a"], bundle "b" gets false.
        if (bundleList == null || bundleList.isEmpty()) {
            return true;
        }
        return bundleList.contains(bundle);
    }

    public boolean isPageRouterAdapterFallback() {
        return (boolean) ConfigManager2.INSTANCE.getValue("MRN2MSI.msiPageRouterAdapterFallback");
    }

    public boolean isPageRouterFixFallback() {
        return (boolean) ConfigManager2.INSTANCE.getValue("MRN2MSI.msiPageRouterFixFallback");
    }
}
