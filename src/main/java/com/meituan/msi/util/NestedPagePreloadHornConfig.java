/*
 * Keeps the nested-page preload config pushed under the msi_nestedpage_preload_list key as a
 * parsed PreloadConfig that callers read through getConfig. registerHornCallback forwards each
 * changed payload through onHornUpdate to updateConfig. updateConfig parses the payload and swaps
 * in the new object only when parsing yields one. The nested classes mirror the JSON: targets name
 * the triggering bundle, page and parent type. Each target lists steps, and each step lists
 * sub-bundles to preload with their data.
 */
package com.meituan.msi.util;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.log.MsiLog;

import java.util.List;
import java.util.Map;

public class NestedPagePreloadHornConfig {
    public static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Starts as a default object, so before any successful update readers see preloading off and a
     * null list rather than a null config. The shown code only ever replaces it as a whole object.
     */
    public static PreloadConfig config = new PreloadConfig();

    /**
     * 更新horn配置
     */
    public static void updateConfig(String hornConfig) {
        // Null or empty text is logged and ignored, keeping the current config.
        if(TextUtils.isEmpty(hornConfig)) {
            MsiLog.log("updateHornConfig result is null");
            return;
        }
        PreloadConfig tempConfig = null;
        // A parse failure leaves tempConfig null, so a truncated payload, for example, changes
        // nothing.
        try {
            tempConfig = gson.fromJson(hornConfig, PreloadConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            MsiLog.log("updateHornConfig fromJson failed e = " + e.getMessage());
        }
        // The new object is fully built before assignment, so a reader gets either the old config
        // or the new one, never a partly filled one.
        if (tempConfig != null) {
            synchronized (PreloadConfig.class) {
                config = tempConfig;
            }
        }
    }

    public static void onHornUpdate(String hornConfig) {
        updateConfig(hornConfig);
    }

    /**
     * 获取N级页面预加载配置
     * @return 预加载配置
     */
    public static PreloadConfig getConfig() {
        // Never returns null, because the field starts non-null and is only replaced by non-null
        // results.
        return config;
    }

    /**
     * 注册horn回调
     */
    public static void registerHornCallback() {
        Horn.register("msi_nestedpage_preload_list", new HornCallback() {
            @Override
            public void onChanged(boolean isChange, String hornConfig) {
                // Only payloads flagged as changed are applied. Other notifications leave the
                // config untouched.
                if (isChange) {
                    onHornUpdate(hornConfig);
                }
            }
        });
    }

    /**
     * MSI预加载配置
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static class PreloadConfig {

        /**
         * 是否开启预加载
         */
        @SerializedName("msi_nestedpage_proload_enabled")
        public boolean proloadEnabled;

        /**
         * 预加载触发配置列表
         */
        @SerializedName("msi_nestedpage_preload_list")
        public List<PreloadTarget> preloadList;

        public List<PreloadTarget> getPreloadList() {
            // Null when the payload has no msi_nestedpage_preload_list key, so callers must check
            // before iterating.
            return preloadList;
        }

        /**
         * False when the msi_nestedpage_proload_enabled key is absent, since Gson leaves missing
         * fields at their defaults.
         */
        public boolean isProloadEnabled() {
            return proloadEnabled;
        }

        /**
         * 预加载bundleId配置
         */
        public static class PreloadTarget {
            /**
             * 触发预加载的bundleId
             */
            @SerializedName("bundleId")
            public String bundleId;

            /**
             * 触发预加载的页面名称
             */
            @SerializedName("pageName")
            public String pageName;

            /**
             * 触发预加载的页面类型
             */
            @SerializedName("parentType")
            public String parentType;

            /**
             * 预加载的目标页面配置
             */
            @SerializedName("targetContainer")
            public List<PreloadStep> targetContainer;

            public String getBundleId() {
                return bundleId;
            }

            public String getPageName() {
                return pageName;
            }

            public String getParentType() {
                return parentType;
            }

            public List<PreloadStep> getTargetContainer() {
                // Null when a target has no targetContainer key in the payload.
                return targetContainer;
            }
        }

        /**
         * 预加载目标页面配置
         */
        public static class PreloadStep {
            /**
             * 目标页面类型
             */
            @SerializedName("type")
            public String type;

            /**
             * 目标页面步骤
             */
            @SerializedName("step")
            public String step;

            /**
             * 目标页面的子bundle列表
             */
            @SerializedName("subBundleList")
            public List<SubBundleData> subBundleList;

            public String getStep() {
                return step;
            }

            public List<SubBundleData> getSubBundleList() {
                // Null when a step has no subBundleList key in the payload.
                return subBundleList;
            }

            public String getType() {
                return type;
            }
        }
    }

    /**
     * 预加载bundleId配置
     */
    @MsiSupport
    public static class SubBundleData {
        /**
         * 预加载的bundleId
         */
        @SerializedName("bundleId")
        public String bundleId;

        /**
         * 预加载的页面名称
         */
        @SerializedName("pageName")
        public String pageName;

        /**
         * 预加载传递的数据
         */
        @SerializedName("data")
        public Map<String, Object> data;

        /**
         * 预加载传递数据的ID
         */
        @SerializedName("dataId")
        public String dataId;
    }
}
