/*
 * Holds the latest front-end config pushed under the msi_config_fe key and fans it out to
 * registered listeners. registerHornListener parses each changed payload into ConfigData, stores
 * it with setConfig, then notifies every listener. A payload that throws while parsing is logged
 * and the previous config is kept. Registration, removal and notification share the class lock, so
 * no listener is added or removed while a notification loop runs.
 */
package com.meituan.msi.util;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.log.MsiLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MsiFeConfig {
    /**
     * Guarded through the synchronized methods. As a HashSet it keeps one entry for a listener
     * added twice.
     */
    public static Set<ConfigListener> listeners = new HashSet<>();

    public static volatile ConfigData config;

    public synchronized static void notifyListeners(ConfigData config) {
        for (ConfigListener listener : listeners) {
            listener.onConfigChanged(config);
        }
    }

    public synchronized static void addListener(ConfigListener listener) {
        // A late registrant gets the current config immediately, before being added, so it does
        // not wait for the next push. With no config yet, it only sees later pushes.
        if (config != null) {
            listener.onConfigChanged(config);
        }
        listeners.add(listener);
    }
    public synchronized static void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }


    public static ConfigData getConfig() {
        return config;
    }

    public static ConfigData setConfig(ConfigData config) {
        MsiFeConfig.config = config;
        return config;
    }

    public static void registerHornListener() {
        Horn.register("msi_config_fe", new HornCallback() {
            @Override
            public void onChanged(boolean isChange, String s) {
                if (isChange) {
                    try {
                        ConfigData configData = (ConfigData) GsonUtils2.fromJson(s, ConfigData.class);
                        setConfig(configData);
                        // Listeners receive the value read back from the shared field right after
                        // it is stored.
                        notifyListeners(getConfig());
                    } catch (Exception exception) {
                        MsiLog.log("msi_config_fe exception = " + exception.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Gson target for the whole payload. switchConfigs stays a raw JsonElement, so its shape is
     * left to whoever reads it.
     */
    public static class ConfigData {
        @SerializedName("fieldsReportConfig")
        public List<FieldsReportConfigBean> fieldsReportConfigs;

        @SerializedName("bizContainerConfigs")
        public List<BizContainerConfig> bizContainerConfigs;

        @SerializedName("switchConfigs")
        public JsonElement switchConfigs;
    }

    @MsiSupport
    public static class FieldsReportConfigBean {
        // 是否开启fields上报
        public boolean fieldsReportSwitch;

        public String minMsiFeVersion;

        // 采样配置
        public List<SampleConfigBean> sampleConfig;

        public String env;

        // 过滤的api
        public List<String> filterApis;

        public float defaultSampleRate;
        @MsiSupport
        public static class SampleConfigBean {

            // 采样率
            public float sampleRate;

            // fe场景白名单
            public List<String> bundleIds;

        }
    }

    @MsiSupport
    public static class BizContainerConfig {
        public String env;

        public List<BizConfig> bizConfigs;

    }

    @MsiSupport
    public static class BizConfig {
        // 业务标识
        public String bizTag;

        // 是否使用fe的采样率
        public boolean useFeSampleRate;
    }

    public interface ConfigListener {
        /**
         * Called under the class lock, both on every push and once on registration when a config
         * already exists.
         */
        void onConfigChanged(ConfigData config);
    }
}
