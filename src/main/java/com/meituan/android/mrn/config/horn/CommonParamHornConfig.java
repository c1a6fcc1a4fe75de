/*
 * Registers request-parameter, blacklist, sampling and MSI-timeout settings with ConfigManager2
 * under the group "mrn_common_param_config_android", and provides typed getters that read them
 * back by key. Registration happens in the constructor, so the static INSTANCE, created when the
 * class is first used, makes the keys known before any getter reads them. Each getter must pass
 * the same key string used at registration, so a renamed key has to change in both places.
 * Blacklist checks treat a null or empty value as nothing blocked, and the timeout getters fall
 * back to fixed millisecond values when the setting is off or not positive.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommonParamHornConfig {

    /**
     * Shared instance; building it runs every registration in the constructor.
     */
    public static CommonParamHornConfig INSTANCE = new CommonParamHornConfig();

    public CommonParamHornConfig() {
        // Each call records key, value type, default and description; collection types go through
        // TypeToken so the full parameterized type, such as List<String>, reaches ConfigManager2
        // instead of the erased raw class.
        registerConfig("RequestCommonParamConfig.enable", boolean.class, false, "是否允许添加公参");
        registerConfig("disableBundleList", new TypeToken<List<String>>() {
        }.getType(), Collections.<String>emptyList(), "bundle黑名单");
        registerConfig("disableConfigList", new TypeToken<Map<String, List<String>>>() {
        }.getType(), Collections.<String, List<String>>emptyMap(), "config黑名单");
        registerConfig("sampleRate", int.class, 10, "桥调用客户端上报采样率");
        registerConfig("RequestCommonParamConfig.enableChangeThread", boolean.class, true, "是否允许切换线程");
        registerConfig("RequestCommonParamConfig.enableMSITimeout", boolean.class, false, "是否允许MRN设置MSI超时时间");
        //默认500ms
        registerConfig("RequestCommonParamConfig.msiTimeout", int.class, 500, "msi桥超时时间,单位ms");
        registerConfig("RequestCommonParamConfig.msiTimeoutAPIMap", new TypeToken<Map<String, Integer>>() {
        }.getType(), Collections.<String, Integer>emptyMap(), "msi桥超时时间map");
        registerConfig("RequestCommonParamConfig.enableMappingMRNChannel", boolean.class, true, "是否允许映射mrnChannel字段");
        registerConfig("RequestCommonParamConfig.channelBlackList", new TypeToken<List<String>>() {
        }.getType(), Collections.<String>emptyList(), "mrnChannel映射黑名单");
        registerConfig("RequestCommonParamConfig.universalRequestBlackList", new TypeToken<List<String>>() {
        }.getType(), Collections.<String>emptyList(), "bundle维度添加通参域名黑名单");
        registerConfig("RequestCommonParamConfig.bundleRequestBlackList", new TypeToken<Map<String, List<String>>>() {
        }.getType(), Collections.<String, List<String>>emptyMap(), "具体bundle添加通参域名黑名单");
    }

    /**
     * Every key here goes to the same group name and gets a newly built options object from
     * getConfigBuilder on each call.
     */
    public final void registerConfig(String key, Type type, Object defaultVal, String desc) {
        ConfigManager2.fetchConfig(key, type, defaultVal,
                "mrn_common_param_config_android", desc, getConfigBuilder());
    }

    /**
     * Starts from the factory defaults and sets enabled only when MRNCommonConfig's optimize-Horn
     * switch is on; otherwise the factory value of enabled is kept.
     */
    public final ConfigOptions getConfigBuilder() {
        ConfigOptions builder = ConfigOptionsFactory.defaultOptions();
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            builder.enabled = true;
        }
        return builder;
    }

    /**
     * Always true; it reads no setting.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * A list holding the entry "__ALL__" disables every bundle, so ["__ALL__"] returns true for
     * any name; otherwise only an exact entry match counts.
     */
    public boolean isBundleDisabled(String bundleName) {
        List<String> value = ConfigManager2.INSTANCE.getValue("disableBundleList");
        if (value == null || value.isEmpty()) {
            return false;
        }
        if (value.contains("__ALL__")) {
            return true;
        }
        return value.contains(bundleName);
    }

    public boolean isChannelBlacklisted(String channel) {
        List<String> value = ConfigManager2.INSTANCE.getValue("RequestCommonParamConfig.channelBlackList");
        if (value == null || value.isEmpty()) {
            return false;
        }
        return value.contains(channel);
    }

    /**
     * disableConfigList maps a bundle name to the config names blocked for it; with {"a": ["x"]}
     * only bundle "a" with config "x" returns true, and a missing bundle or a null list returns
     * false.
     */
    public boolean isConfigDisabled(String bundleName, String configName) {
        Map<String, List<String>> disableConfigMap = ConfigManager2.INSTANCE.getValue("disableConfigList");
        if (disableConfigMap == null || disableConfigMap.size() <= 0) {
            return false;
        }
        if (!disableConfigMap.containsKey(bundleName)) {
            return false;
        }
        if (disableConfigMap.get(bundleName) == null) {
            return false;
        }
        return disableConfigMap.get(bundleName).contains(configName);
    }

    // true 为黑名单
    public boolean isRequestDomainBlacklisted(String bundle, String domain) {
        // A null or empty domain is never blacklisted, and neither list is read.
        if (TextUtils.isEmpty(domain)) {
            return false;
        }

        //维度1 全量域名黑名单
        List<String> universalBlacklist =
                ConfigManager2.INSTANCE.getValue("RequestCommonParamConfig.universalRequestBlackList");
        // TextUtils.equals is an exact string comparison, so a subdomain or a longer host does not
        // match an entry.
        if (universalBlacklist != null && !universalBlacklist.isEmpty()) {
            for (String blackDomain : universalBlacklist) {
                if (TextUtils.equals(domain, blackDomain)) {
                    return true;
                }
            }
        }

        //维度2 具体bundle域名黑名单
        Map<String, List<String>> bundleBlacklistMap =
                ConfigManager2.INSTANCE.getValue("RequestCommonParamConfig.bundleRequestBlackList");
        // Reached only when the universal list had no match; a bundle name absent from the map
        // skips this step.
        if (bundleBlacklistMap != null && bundleBlacklistMap.containsKey(bundle)) {
            List<String> bundleBlacklist = bundleBlacklistMap.get(bundle);
            if (bundleBlacklist != null && !bundleBlacklist.isEmpty()) {
                for (String blackDomain : bundleBlacklist) {
                    if (TextUtils.equals(domain, blackDomain)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean isChangeThreadEnabled() {
        return ConfigManager2.INSTANCE.getValue("RequestCommonParamConfig.enableChangeThread");
    }

    public boolean isMappingMRNChannelEnabled() {
        return ConfigManager2.INSTANCE.getValue("RequestCommonParamConfig.enableMappingMRNChannel");
    }

    public final boolean isMsiTimeoutEnabled() {
        return ConfigManager2.INSTANCE.getValue("RequestCommonParamConfig.enableMSITimeout");
    }

    /**
     * A configured value of zero or below is replaced by 500 ms, so this getter never returns a
     * non-positive timeout.
     */
    public final int getDefaultMsiTimeout() {
        int msiTimeout = ConfigManager2.INSTANCE.getValue("RequestCommonParamConfig.msiTimeout");
        if (msiTimeout <= 0) {
            return 500;
        }
        return msiTimeout;
    }

    public int getSampleRate() {
        return ConfigManager2.INSTANCE.getValue("sampleRate");
    }

    /**
     * Trace: with the feature off, 20000 ms is returned for any api; with it on and api "x" mapped
     * to 300, 300 is returned; an empty or unmapped api uses getDefaultMsiTimeout. A mapped value
     * of zero or below, other than -1, ends at 500 through the final check.
     */
    public int getMsiTimeout(String api) {
        if (!isMsiTimeoutEnabled()) {
            return 1000 * 20;
        }
        int timeout = getDefaultMsiTimeout();
        if (!TextUtils.isEmpty(api)) {
            int timeoutForApi = getMsiTimeoutForApi(api);
            // -1 is the no-entry marker from getMsiTimeoutForApi, so a map value of -1 also falls
            // back to the default timeout.
            if (timeoutForApi != -1) {
                timeout = timeoutForApi;
            }
        }

        if (timeout <= 0) {
            timeout = 500;
        }
        return timeout;
    }

    /**
     * Returns -1 when the map is null, empty or has no entry for the api.
     */
    public final int getMsiTimeoutForApi(String api) {
        Map<String, Integer> map =
                ConfigManager2.INSTANCE.getValue("RequestCommonParamConfig.msiTimeoutAPIMap");
        if (map != null && map.size() > 0) {
            if (map.containsKey(api)) {
                return map.get(api);
            }
        }
        return -1;
    }

}
