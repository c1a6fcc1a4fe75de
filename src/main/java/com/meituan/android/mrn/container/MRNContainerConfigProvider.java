/*
 * Reads a per-bundle container config as JSON from Horn and answers status-bar and page
 * gray-window queries from it. The constructor builds the config key from the bundle name and app
 * name, registers a change callback, then parses the cached value so queries work before any push
 * arrives. Every update goes through parseConfig, which replaces the shared containerConfig field
 * or sets it to null. Both lookups try the page name first and fall back to the "ALL" entry. The
 * gray check compares the current time with start and end strings read as Beijing time.
 */
package com.meituan.android.mrn.container;

import android.support.annotation.Keep;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.AppEnvironment;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * MRN容器配置提供者，
 * - 通过HORN动态配置
 * - 可以按照bundleName匹配配置参数
 */
public class MRNContainerConfigProvider {

    /**
     * MRN状态栏配置详情
     */
    @Keep
    public static class MRNStatusBarConfig {
        public int alpha;
        public boolean isTranslucent;
        public String color;
    }

    /**
     * MRN页面灰度策略配置
     */
    @Keep
    public static class MRNPageGrayConfig {
        public String startTime;
        public String endTime;
    }

    /**
     * MRN容器配置数据结构
     */
    @Keep
    public static class MRNContainerConfig {
        public Map<String, MRNStatusBarConfig> statusBarConfig;
        public Map<String, MRNPageGrayConfig> pageGrayConfig;
    }

    /**
     * 配置变更接收器
     */
    public static class ConfigChangeCallback implements HornCallback {
        /**
         * Weak reference so the registered callback does not keep the provider reachable; once the
         * provider has been collected, updates are dropped.
         */
        public WeakReference<MRNContainerConfigProvider> providerRef;

        public ConfigChangeCallback(MRNContainerConfigProvider provider) {
            providerRef = new WeakReference<>(provider);
        }

        public final void updateConfig(String data) {
            if (providerRef != null) {
                MRNContainerConfigProvider provider = providerRef.get();
                if (provider != null) {
                    provider.parseConfig(data);
                }
            }
        }

        /**
         * When userChangeFlag is false the pushed data is ignored and null is passed on, which
         * parseConfig turns into a cleared config.
         */
        @Override
        public void onChanged(boolean userChangeFlag, String data) {
            if (!userChangeFlag) {
                //传入null，清空配置
                updateConfig(null);
            } else {
                updateConfig(data);
            }
        }
    }


    /**
     * Parses the yyyy-MM-dd'T'HH:mm:ss strings of MRNPageGrayConfig; the constructor sets it to
     * Asia/Shanghai, so window strings mean UTC+8 wall time whatever the device zone is.
     */
    public SimpleDateFormat dateFormat;
    public MRNContainerConfig containerConfig;
    public String bundleName;
    public Gson gson;

    /**
     * @param bundleName MRN Bundle名称
     */
    public MRNContainerConfigProvider(String bundleName) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        containerConfig = null;
        gson = new Gson();

        /**
         * 设置北京時間
         */
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        this.bundleName = bundleName;
        // Example: bundle "foo" in app "bar" gives the key
        // mrn_standard_container_config_foo_android_bar.
        String hornConfigName = String.format("%s%s_%s_%s", "mrn_standard_container_config_", bundleName, "android", AppEnvironment.getInstance().getAppName());
        //注册HORN监听
        Horn.register(hornConfigName, new ConfigChangeCallback(this));
        // The callback is registered before the cache is read, and the cached string is parsed at
        // once so the first queries see stored settings rather than null.
        String localContainerConfig = Horn.accessCache(hornConfigName);
        //解析本地缓存的配置数据
        parseConfig(localContainerConfig);
    }

    /**
     * 获取状态栏配置
     *
     * @param pageName 页面名称
     * @return 配置详情，null if no config data matched
     */
    public MRNStatusBarConfig getStatusBarConfig(String pageName) {
        // Example: with keys "home" and "ALL", pageName "home" gets the home entry, while
        // "detail", null or empty gets the ALL entry; with neither key present the result is null.
        MRNStatusBarConfig retConfig = null;

        if (containerConfig != null && containerConfig.statusBarConfig != null) {
            if (!TextUtils.isEmpty(pageName)) {
                //获取到细粒度的页面策略配置
                retConfig = containerConfig.statusBarConfig.get(pageName);
            }
            if (retConfig == null) {
                //获取默认的bundle容器策略配置
                retConfig = containerConfig.statusBarConfig.get("ALL");
            }
        }
        return retConfig;
    }

    /**
     * 获取页面灰度策略配置
     *
     * @param pageName 页面名称
     * @return 当前时间是否处于页面或"ALL"配置的灰度时间段内
     */
    public boolean isPageGrayEnabled(String pageName) {
        if (containerConfig != null && containerConfig.pageGrayConfig != null) {
            // A page entry can only widen availability: if its window misses or the page has no
            // entry, the ALL window still decides, so a page cannot be switched off while ALL is
            // active.
            if (!TextUtils.isEmpty(pageName) && isInTimeWindow(containerConfig.pageGrayConfig.get(pageName))) {
                return true;
            }
            return isInTimeWindow(containerConfig.pageGrayConfig.get("ALL"));
        } else {
            return false;
        }
    }

    @VisibleForTesting
    public boolean isInTimeWindow(MRNPageGrayConfig config) {
        if (config == null) {
            return false;
        }
        // A null or unparsable startTime or endTime throws into the catch below and yields false;
        // a window whose start is after its end is also rejected.
        try {
            Date startDate = dateFormat.parse(config.startTime);
            if (startDate == null) {
                return false;
            }
            Date endDate = dateFormat.parse(config.endTime);
            if (endDate == null) {
                return false;
            }
            if (startDate.getTime() > endDate.getTime()) {
                return false;
            }
            long currentTime = System.currentTimeMillis();
            // Both bounds are inclusive and compared in epoch milliseconds, so the exact start or
            // end instant counts as inside.
            if (currentTime >= startDate.getTime() && currentTime <= endDate.getTime()) {
                return true;
            }
        } catch (Exception exception) {
            FLog.d(MRNContainerConfigProvider.class, "matchTime Error , bundleName=" + bundleName + ", exception=" + exception.getMessage());
        }
        return false;
    }

    @VisibleForTesting
    public void parseConfig(String localContainerConfig) {
        try {
            // Null or empty input clears the config, so both lookups then return null or false.
            if (TextUtils.isEmpty(localContainerConfig)) {
                containerConfig = null;
            } else {
                containerConfig = gson.fromJson(localContainerConfig, MRNContainerConfig.class);
            }
        } catch (Throwable exception) {
            FLog.d(MRNContainerConfigProvider.class, "process horn data error , bundleName=" + bundleName + ", exception=" + exception.getMessage());
        }
    }
}
