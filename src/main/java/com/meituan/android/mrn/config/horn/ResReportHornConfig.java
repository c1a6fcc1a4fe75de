/*
 * Registers resource-report and bundle-cleanup settings under the group "mrn_res_report_android"
 * and provides getters that read them by key. Each registration picks its ConfigManager2 path on
 * its own: fetchConfig with options whose enabled is false when MRNCommonConfig's optimize-Horn
 * switch is on, and loadConfig without options otherwise. Registration runs in the constructor, so
 * the static INSTANCE makes the keys known once the class is first used.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;

public class ResReportHornConfig {

    public static ResReportHornConfig INSTANCE = new ResReportHornConfig();

    public ResReportHornConfig() {
        registerConfig("enableResReport", boolean.class, true, "允许MRN资源上报");
        registerConfig("enableDownloadResCIPStorageReport", boolean.class, true, "允许MRN下载包上报到CIPStorage");
        registerConfig("enablePackageFetch", boolean.class, true, "允许MRN PackageFetch资源上报");
        registerConfig("enableLRUBundleClean", boolean.class, false, "是否开启LRU清包策略");
        // Type long.class with the long literal default -1L matches the long returned by
        // getCleanBundleLRUMaxSize; the description gives the unit as bytes.
        registerConfig("cleanBundleLRUMaxSizeLRU", long.class, -1L, "清理策略包大小阈值Byte");
        registerConfig("enableSameNameBundleClean", boolean.class, false, "是否开启同名包清理策略");
    }

    /**
     * Sets enabled to false whatever MRNCommonConfig says; only the optimize path of
     * registerConfig uses these options.
     */
    public final ConfigOptions getReportConfigBuilder() {
        ConfigOptions builder = ConfigOptionsFactory.defaultOptions();
        builder.enabled = false;
        return builder;
    }

    public final void registerConfig(String key, Type type, Object defaultVal, String desc) {
        // The switch is read on every call, so each key follows whichever path is active when the
        // constructor registers it.
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            ConfigManager2.fetchConfig(key, type, defaultVal, "mrn_res_report_android", desc, getReportConfigBuilder());
        } else {
            ConfigManager2.loadConfig(key, type, defaultVal, "mrn_res_report_android", desc);
        }
    }

    public boolean isResReportEnabled() {
        return ConfigManager2.INSTANCE.getValue("enableResReport");
    }

    public boolean isDownloadResCIPStorageReportEnabled(){
        return ConfigManager2.INSTANCE.getValue("enableDownloadResCIPStorageReport");
    }

    public boolean isPackageFetchEnabled() {
        return ConfigManager2.INSTANCE.getValue("enablePackageFetch");
    }

    public boolean isLRUBundleCleanEnabled() {
        return ConfigManager2.INSTANCE.getValue("enableLRUBundleClean");
    }

    public long getCleanBundleLRUMaxSize() {
        return ConfigManager2.INSTANCE.getValue("cleanBundleLRUMaxSizeLRU");
    }

    public boolean isSameNameBundleCleanEnabled() {
        return ConfigManager2.INSTANCE.getValue("enableSameNameBundleClean");
    }

}
