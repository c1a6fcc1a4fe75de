/*
 * Registers five initial-props settings with ConfigManager2 under the name
 * mrn_init_props_config_android, then answers queries from the stored values by the same key
 * strings. The static initializer builds the instance, so registration runs when the class first
 * loads, before any getter reads a key. isInWhiteList combines a master switch, a bundle list and
 * a per-bundle component map. The two timeout getters replace non-positive stored values with
 * their registered defaults. All registrations share one ConfigOptions taken from the manager
 * defaults with enabled set to false.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MRNInitPropsConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the static block; the constructor's registrations are what give each key read by
     * the getters its default value.
     */
    public static MRNInitPropsConfig instance;

    static {
        instance = new MRNInitPropsConfig();
    }

    public MRNInitPropsConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7069020)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7069020);
            return;
        }
        // One options object is built here and passed to all five registrations.
        ConfigOptions createConfig = createConfig();
        Type type = Boolean.TYPE;
        Boolean bool = Boolean.TRUE;
        // Master switch, default true; isInWhiteList returns false whenever it reads false.
        registerConfig("MRNInitPropsHornConfig.enable", type, bool, "开启加载配置InitProps", createConfig);
        // Bundle white list whose default holds a single bundle name.
        registerConfig("MRNInitPropsHornConfig.whiteBundleList",
                new TypeToken<List<String>>() {}.getType(),
                Arrays.asList("rn_meishi_food-home"),
                "允许使用初始化配置的包列表", createConfig);
        // Per-bundle component lists with a null default, so component matching returns false
        // until the config supplies a map.
        registerConfig("MRNInitPropsHornConfig.whiteComponentList",
                new TypeToken<Map<String, List<String>>>() {}.getType(),
                null,
                "允许使用初始化配置的页面列表", createConfig);
        // Timeout defaults of 500 and 1000; the getters below also return these same numbers when
        // the stored value is zero or negative.
        registerConfig("MRNInitPropsHornConfig.paramParseTimeout", Integer.TYPE, 500, "参数解析超时时间", createConfig);
        registerConfig("MRNInitPropsHornConfig.msiAPITimeout", Integer.TYPE, 1000, "MSIAPI调用超时时间", createConfig);
    }

    public boolean isInWhiteList(String bundle, String component) {
        Object[] objArr = {bundle, component};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15223932)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15223932)).booleanValue();
        }
        com.meituan.android.mrn.utils.config.ConfigManager2 configStore = ConfigManager2.INSTANCE;
        boolean isInit = (Boolean) configStore.getValue("MRNInitPropsHornConfig.enable");
        if (!isInit) {
            return false;
        } else if (!TextUtils.isEmpty(bundle)) {
            List<String> bundleInitPropsList = (List<String>) configStore.getValue("MRNInitPropsHornConfig.whiteBundleList");
            // A whole-bundle match returns true at once; with no bundle match and no component
            // given, the answer is false.
            boolean isInit2 = bundleInitPropsList != null && bundleInitPropsList.contains(bundle);
            if (isInit2 || TextUtils.isEmpty(component)) {
                return isInit2;
            }
            Map<String, List<String>> componentInitPropsList = (Map<String, List<String>>) configStore.getValue("MRNInitPropsHornConfig.whiteComponentList");
            // Without a map or an entry for this bundle, the component cannot be checked, so the
            // answer is false.
            if (componentInitPropsList == null || componentInitPropsList.get(bundle) == null) {
                return false;
            }
            // The component must appear in the list for its own bundle, e.g. with map {b: [c1]},
            // bundle b passes for c1 but not for c2.
            return componentInitPropsList.get(bundle).contains(component);
        } else {
            return false;
        }
    }

    public final ConfigOptions createConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10593357)) {
            return (ConfigOptions) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10593357);
        }
        ConfigOptions defaultOptions = ConfigManager2.defaultOptions();
        // Starts from the manager's default options and switches off their enabled flag for every
        // key registered here.
        defaultOptions.enabled = false;
        return defaultOptions;
    }

    public final void registerConfig(String key, Type type, Object defaultValue, String description, ConfigOptions configOptions) {
        Object[] objArr = {key, type, defaultValue, description, configOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2878152)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2878152);
        } else {
            // Every key is fetched under the same config name, so all five settings come from one
            // config document.
            ConfigManager2.fetchConfig(key, type, defaultValue, "mrn_init_props_config_android", description, configOptions);
        }
    }
    public void reset() {

    }

    public int getMsiApiTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12865480)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12865480)).intValue();
        }
        int timeout = ((Integer) ConfigManager2.INSTANCE.getValue("MRNInitPropsHornConfig.msiAPITimeout")).intValue();
        // A stored 0 or -1 is replaced by 1000, so callers never get a non-positive timeout.
        if (timeout <= 0) {
            return 1000;
        }
        return timeout;
    }

    public int getParamParseTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10068266)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10068266)).intValue();
        }
        int timeout = ((Integer) ConfigManager2.INSTANCE.getValue("MRNInitPropsHornConfig.paramParseTimeout")).intValue();
        // A stored 0 or -1 is replaced by 500, matching the registered default.
        if (timeout <= 0) {
            return 500;
        }
        return timeout;
    }
}
