/*
 * Registers two ConfigManager2 settings for renaming components and looks names up through them: a
 * boolean switch that defaults to true, and a map from old to new names that defaults to two
 * entries. The eager singleton's constructor performs the registration, so getInstance returns an
 * object whose keys are already registered. getComponentRename returns null both when the switch
 * is off and when the name has no entry in the map.
 */
package com.meituan.android.mrn.config;

import com.facebook.react.common.MapBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Map;

public class StandardConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static StandardConfig INSTANCE = new StandardConfig();

    public static StandardConfig getInstance() {
        return INSTANCE;
    }

    public StandardConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8914120)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8914120);
            return;
        }
        // boolean.class is passed as the type, and the default true is autoboxed into the Object
        // parameter.
        registerConfig("MRNStandard.componentRenameEnable", boolean.class, true, "MRN组件重命名总开关");
        // MapBuilder.of takes alternating key and value arguments, here two pairs with the old
        // name first. The TypeToken keeps the Map<String, String> generic type.
        registerConfig("MRNStandard.componentRenameMap", new TypeToken<Map<String, String>>() {
        }.getType(), MapBuilder.of("RCTBottomSheetView", "MRNBottomSheetView",
                "MRNLottieAnimationView", "LottieAnimationView"), "MRN组件重命名配置（原组件名:新组件名）");
    }

    /**
     * 是否启用组件重命名
     *
     * @return 启用开关
     */
    public boolean isComponentRenameEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6770549)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6770549);
        }
        return (Boolean) ConfigManager2.INSTANCE.getValue("MRNStandard.componentRenameEnable");
    }

    /**
     * 获取组件重命名后的组件名
     *
     * @param oldComponentName 原组件名
     * @return 重命名组件名
     */
    public String getComponentRename(String oldComponentName) {
        if (PatchProxy.isSupport(new Object[]{oldComponentName}, this, changeQuickRedirect, 7815837)) {
            return (String) PatchProxy.accessDispatch(new Object[]{oldComponentName}, this, changeQuickRedirect, 7815837);
        }
        if (!isComponentRenameEnabled()) {
            return null;
        }
        // Example with the defaults: "RCTBottomSheetView" gives "MRNBottomSheetView", while an
        // unlisted name such as "Text" gives null, as does any name while the switch is off.
        String newComponentName = null;
        Map<String, String> map = (Map<String, String>) ConfigManager2.INSTANCE.getValue("MRNStandard.componentRenameMap");
        // A null map from ConfigManager2 is treated like a map with no entry, so the result is
        // null.
        if (map != null) {
            newComponentName = map.get(oldComponentName);
        }
        return newComponentName;
    }

    public final void registerConfig(String key, Type clazz, Object defaultValue, String source) {
        if (PatchProxy.isSupport(new Object[]{key, clazz, defaultValue, source}, this, changeQuickRedirect, 5387158)) {
            PatchProxy.accessDispatch(new Object[]{key, clazz, defaultValue, source}, this, changeQuickRedirect, 5387158);
            return;
        }
        // Both keys from this class go into the same group, together with their source
        // descriptions.
        ConfigManager2.loadConfig(key, clazz, defaultValue, "mrn_standard_config_android", source);
    }
}
