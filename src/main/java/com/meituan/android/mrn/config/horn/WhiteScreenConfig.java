/*
 * Holds the white-screen detection settings. The constructor registers nine keys under
 * "mrn_white_screen_config_android", and all of them share one options object. The static getters
 * read those keys back from ConfigManager2.INSTANCE and cast each one to the type it was
 * registered with. Because a static method call initializes the class, calling any getter first
 * creates the instance and so registers the keys. The options drop enabled when horn optimization
 * is on, and blank the key for one particular app.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;
import java.util.List;

public class WhiteScreenConfig {
    /**
     * The static final instance is built during class initialization, so every static getter below
     * causes registration before it reads.
     */
    public static final WhiteScreenConfig instance = new WhiteScreenConfig();

    public void init() {
    }

    public WhiteScreenConfig() {
        // Built once and passed to all nine registrations, so they share the same enabled and key
        // settings.
        ConfigOptions options = getWhiteScreenConfig();
        fetchConfig(
                "mrnWhiteScreen.enable",
                Boolean.class,
                false,
                "白屏统计总开关",
                options);
        // Milliseconds, per its description; Integer.class matches the (Integer) cast in
        // getDetectionTimeout.
        fetchConfig(
                "mrnWhiteScreen.detectionTimeout",
                Integer.class,
                5000,
                "页面启动多久检测(毫秒)",
                options);
        fetchConfig(
                "mrnWhiteScreen.bundleBlackList",
                new TypeToken<List<String>>() {
                }.getType(),
                null,
                "bundleName黑名单",
                options);
        fetchConfig(
                "mrnWhiteScreen.useDrawingCache",
                Boolean.class,
                false,
                "是否使用drawingCache截图",
                options);
        // The 2.0f literal boxes to Float, which matches the registered Float.class and the
        // (Float) cast in getScreenshotScale.
        fetchConfig(
                "mrnWhiteScreen.screenshotScale",
                Float.class,
                2.0f,
                "截图缩放比例",
                options);
        fetchConfig(
                "mrnWhiteScreen.isPagePVBabelRT",
                Boolean.class,
                true,
                "页面PV是否实时上报",
                options);
        fetchConfig(
                "mrnWhiteScreen.isReportNoWhiteScreen",
                Boolean.class,
                true,
                "是否上报非白屏数据",
                options);
        fetchConfig(
                "mrnWhiteScreen.isReportCancelData",
                Boolean.class,
                false,
                "是否上报取消检测埋点",
                options);
        fetchConfig(
                "mrnWhiteScreen.pageBlackList",
                new TypeToken<List<String>>() {
                }.getType(),
                null,
                "pageName黑名单",
                options
        );
    }

    /**
     * Starts from factory defaults, clears enabled when horn optimization is on, then sets key to
     * an empty string when the current app name equals HornAppConstants.groupAppName.
     */
    public final ConfigOptions getWhiteScreenConfig() {
        ConfigOptions options = ConfigOptionsFactory.defaultOptions();
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            options.enabled = false;
        }

        // 指定App下不下发Key
        String appName = AppEnvironment.getInstance().getAppName();
        // The constant is the receiver, so a null appName simply fails the comparison.
        if (HornAppConstants.groupAppName.equals(appName)) {
            options.key = "";
        }
        return options;
    }

    public static boolean isBundleInBlackList(String bundleName) {
        // A null list, or a name that is not an exact entry, gives false.
        List<String> list = (List<String>) ConfigManager2.INSTANCE.getValue("mrnWhiteScreen.bundleBlackList");
        if (list == null || !list.contains(bundleName)) {
            return false;
        }
        return true;
    }

    public static boolean isPageInBlackList(String pageIdentity) {
        List<String> list = (List<String>) ConfigManager2.INSTANCE.getValue("mrnWhiteScreen.pageBlackList");
        if (list == null || !list.contains(pageIdentity)) {
            return false;
        }
        return true;
    }

    public static boolean getWhiteScreenEnable() {
        return (Boolean) ConfigManager2.INSTANCE.getValue("mrnWhiteScreen.enable");
    }

    public static int getDetectionTimeout() {
        return (Integer) ConfigManager2.INSTANCE.getValue("mrnWhiteScreen.detectionTimeout");
    }

    public static boolean getUseDrawingCache() {
        return (Boolean) ConfigManager2.INSTANCE.getValue("mrnWhiteScreen.useDrawingCache");
    }

    public static float getScreenshotScale() {
        return (Float) ConfigManager2.INSTANCE.getValue("mrnWhiteScreen.screenshotScale");
    }

    /**
     * A fixed value; it is not read from any registered key.
     */
    public static int getConfigVersion() {
        return 1;
    }

    /**
     * 页面PV是否实时上报
     */
    public static boolean getPagePVBabelRT() {
        return (Boolean) ConfigManager2.INSTANCE.getValue("mrnWhiteScreen.isPagePVBabelRT");
    }

    /**
     * 是否上报非白屏数据
     */
    public static boolean getReportNoWhiteScreen() {
        return (Boolean) ConfigManager2.INSTANCE.getValue("mrnWhiteScreen.isReportNoWhiteScreen");
    }

    /**
     * 是否上报取消检测埋点
     */
    public static boolean getReportCancelData() {
        return (Boolean) ConfigManager2.INSTANCE.getValue("mrnWhiteScreen.isReportCancelData");
    }


    public final void fetchConfig(final String key, Type type, final Object defaultValue, final String desc, ConfigOptions options) {
        // The group name is fixed here; the options come from the caller, and the constructor
        // builds them once for all keys.
        ConfigManager2.fetchConfig(key, type, defaultValue, "mrn_white_screen_config_android", desc, options);
    }

}
