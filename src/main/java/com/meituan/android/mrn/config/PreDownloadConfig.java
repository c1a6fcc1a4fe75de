/*
 * Registers three remote config entries for moving bundle pre-download under one namespace: a
 * master switch, a whitelist and a full list. It also answers whether a bundle is on the
 * whitelist. The shared instance is built during class initialisation, so registration runs once,
 * from the constructor, before any lookup. Values are then read back from ConfigManager2.INSTANCE
 * by key.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class PreDownloadConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built eagerly while the class initialises. The key constants below are compile-time
     * constants, so they can already be used inside this constructor even though they are declared
     * later.
     */
    public static PreDownloadConfig instance = new PreDownloadConfig();

    public static PreDownloadConfig getInstance() {
        return instance;
    }

    public PreDownloadConfig() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PreDownloadConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6593586)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6593586);
            return;
        }
        // Each entry gives its key, the type to parse the value into, a default value and a
        // description. The TypeToken subclasses keep the List<String> element type, which erasure
        // would otherwise drop.
        registerConfig(ENABLE_PREDOWNLOAD_TRANSFER, boolean.class
                , false, "预下载迁移总开关");

        registerConfig(WHITE_CONFIG_LIST, new TypeToken<List<String>>() {
                }.getType()
                , Collections.emptyList(), "业务native预下载迁移bundle灰度白名单");

        registerConfig(PORT_CONFIG_LIST, new TypeToken<List<String>>() {
                }.getType()
                , Collections.emptyList(), "业务native预下载迁移全量名单");
    }

    public boolean isInWhiteList(String name) {
        Object[] os = {name};
        ChangeQuickRedirect changeQuickRedirect = PreDownloadConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4800916)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4800916);
        }
        // The master switch is checked first, so with it off no name counts as listed. With the
        // switch on and a list of ["a", "b"], "a" gives true, "c" gives false, and null or an
        // empty name gives false.
        if (isPreDownloadEnabled() && !TextUtils.isEmpty(name)) {
            List<String> names = ConfigManager2.INSTANCE.getValue(WHITE_CONFIG_LIST);
            return null != names && !names.isEmpty() && names.contains(name);
        }
        return false;
    }

    public final ConfigOptions createConfigOptions() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PreDownloadConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4402907)) {
            return (ConfigOptions) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4402907);
        }
        ConfigOptions options = ConfigOptionsFactory.create();
        // A new options object is made for each registration, so setting enabled to false here
        // affects only that entry.
        options.enabled = false;
        return options;
    }

    public final void registerConfig(String key, Type type, Object defaultValue, String desc) {
        Object[] os = {key, type, defaultValue, desc};
        ChangeQuickRedirect changeQuickRedirect = PreDownloadConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10466375)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10466375);
            return;
        }
        ConfigManager2.fetchConfig(key
                , type, defaultValue, CONIFG_NAME_SPACE, desc, createConfigOptions());
    }

    /**
     * 预下载迁移总开关
     */
    public boolean isPreDownloadEnabled() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PreDownloadConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5189282)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5189282);
        }
        return ConfigManager2.INSTANCE.getValue(ENABLE_PREDOWNLOAD_TRANSFER);
    }


    private static final String WHITE_CONFIG_LIST = "whiteBundleList"; //预下载迁移bundle灰度名单
    private static final String PORT_CONFIG_LIST = "portBundleList"; //预下载迁移bundle全量名单
    private static final String ENABLE_PREDOWNLOAD_TRANSFER = "enablePreDownloadTransfer"; //预下载迁移总开关
    private static final String CONIFG_NAME_SPACE = "mrn_preDownload_config_android";
}
