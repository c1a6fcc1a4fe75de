/*
 * Registers four KNB storage-interception settings with ConfigManager2 and reads them back by key.
 * All four share one Horn config name and the options from createHornConfig. Registration happens
 * in the constructor, which runs when INSTANCE is created, so the getters rely on those keys
 * already being registered.
 */
package com.meituan.android.mrn.config.horn;

import android.support.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;
import java.util.List;

public class MRNInterceptKNBStorageApiHornConfig {

    public static final MRNInterceptKNBStorageApiHornConfig INSTANCE = new MRNInterceptKNBStorageApiHornConfig();

    @Keep
    public static class InterceptBundleInfo {
        /**
         * Starts as an empty string, so a new instance without a set name holds "" rather than
         * null.
         */
        public String bundleName = "";
        public List<String> blackStorageKeys;
    }

    public MRNInterceptKNBStorageApiHornConfig() {
        ConfigOptions configOptions = createHornConfig();
        registerConfig("KNBStorageApi.enableIntercept", boolean.class, false, "KNB存储桥拦截总开关", configOptions);
        registerConfig("KNBStorageApi.interceptAll", boolean.class, false, "全量拦截KNB存储桥", configOptions);
        Type strListType = new TypeToken<List<String>>(){}.getType();
        registerConfig("KNBStorageApi.storageKeys", strListType, null,"待拦截key列表", configOptions);
        Type bundleListType = new TypeToken<List<InterceptBundleInfo>>(){}.getType();
        registerConfig("KNBStorageApi.interceptBundleList",bundleListType,null,"待拦截bundle列表",configOptions);
    }

    public final ConfigOptions createHornConfig() {
        ConfigOptions configOptions = ConfigOptionsFactory.defaultOptions();
        String groupName = AppEnvironment.getInstance().getAppName();
        // When the app name equals HornAppConstants.groupAppName, the options' key is set to an
        // empty string; other apps keep the default options unchanged.
        if(HornAppConstants.groupAppName.equals(groupName)) {
            configOptions.key = "";
        }
        return configOptions;
    }

    public boolean isInterceptEnabled() {
        // The stored value is cast and unboxed to boolean; the default registered for it is false.
        return (boolean) ConfigManager2.INSTANCE.getValue("KNBStorageApi.enableIntercept");
    }

    public List<InterceptBundleInfo> getInterceptBundleList(){
        // Returns null on any exception; null is also the registered default, so callers must
        // handle null.
        try {
            return (List<InterceptBundleInfo>) ConfigManager2.INSTANCE.getValue("KNBStorageApi.interceptBundleList");
        }catch (Exception e){
            return null;
        }
    }

    public List<String> getStorageKeys(){
        try {
            return (List<String>) ConfigManager2.INSTANCE.getValue("KNBStorageApi.storageKeys");
        }catch (Exception e){
            return null;
        }
    }

    public boolean isInterceptAll() {
        return (boolean) ConfigManager2.INSTANCE.getValue("KNBStorageApi.interceptAll");
    }

    /**
     * Every setting is fetched under the same Horn config name, with memo describing the setting.
     */
    public final void registerConfig(String key, Type type, Object defaultValue, String memo, ConfigOptions options) {
        ConfigManager2.fetchConfig(key, type, defaultValue, "mrn_intercept_knb_storage_api_android", memo, options);
    }
}
