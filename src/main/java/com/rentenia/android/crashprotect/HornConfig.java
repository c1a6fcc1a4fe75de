/*
 * Holds the crash-protection settings read from the Horn key kl_crash_protect and hands each app
 * type its ConfigItem. loadConfig first fills the static config from the copy KlHornKit has cached
 * or persisted. It then registers so that each non-empty pushed JSON replaces that copy.
 * getConfigItem looks up "<name>_config" and falls back to a fresh default ConfigItem whenever the
 * config or the entry is missing, so callers never receive null.
 */
package com.rentenia.android.crashprotect;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.rentenia.android.base.klhorn.horn.KlHornKit;
import com.meituan.android.common.horn.HornCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HornConfig {

    /**
     * Shared by loadConfig, the Horn callback and setConfig; it is null until one of them assigns
     * it, and readers see whichever assignment came last.
     */
    public static CrashProtectionConfig config;

    @NonNull
    public static ConfigItem getConfigItem(AppType appType) {
        if (config == null) {
            CrashLogger.report("hook_crash_protection", "info", "CrashProtectConfig#getConfig, crashProtectionConfig is null", "");
            return new ConfigItem();
        }
        // An app type whose getName returns foo is looked up under foo_config.
        String appProtectKey = String.format("%s_config", appType.getName());
        if (config.getItem(appProtectKey) != null) {
            return config.getItem(appProtectKey);
        } else {
            CrashLogger.report("hook_crash_protection", "info", "CrashProtectConfig#getConfig, getItem config is null", "");
            return new ConfigItem();
        }
    }

    /**
     * appcrash 防护配置
     */
    @Keep
    public static class ConfigItem {
        /**
         * java crash防护最大次数
         */
        @SerializedName("java_max_count_thresh")
        public int javaMaxCountThresh = 3;

        /**
         * java crash防护持续时间阈值
         */
        @SerializedName("java_per_duration_thresh")
        public long javaPerDurationThresh = 60000;

        /**
         * jni crash防护最大次数
         */
        @SerializedName("jni_max_count_thresh")
        public int jniMaxCountThresh = 3;

        /**
         * jni crash防护持续时间阈值
         */
        @SerializedName("jni_per_duration_thresh")
        public long jniPerDurationThresh = 60000;

        /**
         * 是否启用连续防护功能
         */
        @SerializedName("enable_continuous_crash_protect")
        public boolean enableCCP = false;

        /**
         * 是否清空用户数据
         */
        @SerializedName("auto_clear_app_data")
        public boolean autoClearAppData = false;

        /**
         * 是否修复"Unable to deliver broadcast to receiver" crash
         */
        @SerializedName("need_fix_cannot_deliver_broadcast")
        public boolean needFixCannotDeliverBroadcast = true;

        /**
         * 是否修复"handleTopResumedActivityState,failed calling onTopResumedActivityChanged on activity" crash 的品牌列表
         */
        @SerializedName("fix_handle_top_resumed_crash_brand_list")
        public List<String> needFixBrandList = Arrays.asList();

        /**
         * 是否修复"handleTopResumedActivityState" crash 开关
         */
        @SerializedName("need_fix_top_resumed_crash")
        public boolean needFixTopResumed = true;

        /**
         * 是否修复DeadSystemException
         */
        @SerializedName("need_fix_dead_system_exception")
        public boolean enableFixDeadSystemException = true;

        /**
         * 是否修复"Unable to deliver broadcast to receiver" on xiaomi crash
         */
        @SerializedName("need_fix_xiaomi_cannot_deliver_broadcast")
        public boolean needFixXiaomiCannotDeliverBroadcast = true;
    }

    /**
     * horn中的配置内容
     */
    @Keep
    public static class CrashProtectionConfig {

        /**
         * Maps keys of the form <name>_config to items; ConfigItem has a no-argument constructor,
         * so Gson keeps its field defaults for keys missing from an item's JSON.
         */
        public HashMap<String, ConfigItem> configs;

        /**
         * 根据appType获取具体配置项
         */
        public ConfigItem getItem(String appType) {
            // A missing map and a missing key both give null, which getConfigItem turns into
            // defaults.
            if (configs != null && configs.containsKey(appType)) {
                return configs.get(appType);
            }
            return null;
        }

    }

    public static void loadConfig() {
        //第一次优先加载【本地缓存】
        Gson gson = new Gson();
        // Parsed synchronously from memory or CipStorageHolder, so a value saved by an earlier run
        // is available at once; it is null if nothing was saved or it did not parse.
        HornConfig.config = KlHornKit.getInstance()
                .getConfig("kl_crash_protect", CrashProtectionConfig.class);

        //第二次设置回调时，才会触发【远程加载】
        KlHornKit.getInstance().register("kl_crash_protect", null,
                new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String result) {
                // An empty result leaves the current config in place, and a parse failure is
                // reported and keeps it as well; this parse does not touch KlHornKit's parsed
                // cache.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        HornConfig.config = gson.fromJson(result, CrashProtectionConfig.class);
                    } catch (Throwable throwable) {
                        CrashLogger.report("hook_crash_protection", "bug", "onChanged, ex", throwable.getMessage());
                    }
                }
            }
        }, false);
    }

    /**
     * Replaces the shared config directly and returns it; a null argument makes every
     * getConfigItem call return defaults.
     */
    public static CrashProtectionConfig setConfig( CrashProtectionConfig config){
        HornConfig.config = config;
        return HornConfig.config;
    }
}
