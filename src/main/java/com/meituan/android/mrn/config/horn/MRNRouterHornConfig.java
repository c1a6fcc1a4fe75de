/*
 * Registers six router settings in one group when INSTANCE is built: three boolean switches and
 * three string lists. The getters read them back through ConfigManager2. Each list check asks
 * whether the exact string is in the list.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.util.Collections;
import java.util.List;

/**
 * Router settings under the "mrn_router_config_android" group: which page URIs are mapped to the
 * MRN container and which components may be opened there. Everything is off by default.
 */
public class MRNRouterHornConfig {
    public static final MRNRouterHornConfig INSTANCE = new MRNRouterHornConfig();

    public MRNRouterHornConfig() {
        register("enableActivityRouteHandler", Boolean.class, false, "是否由ActivityRouteHandler先处理跳转");
        register("enableUriMapping", Boolean.class, false, "uri映射总开关");
        register("useOriginalUri", Boolean.class, false, "映射时是否直接使用原始uri");
        register("uriMappingList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "需要映射的uri列表(不带query)");
        register("componentList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "允许映射的组件列表");
        register("componentExtraList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "允许映射的组件列表(非标bundle)");
    }

    /**
     * Final, because the constructor calls it, and a subclass override would otherwise run before
     * that subclass is set up.
     */
    public final void register(String key, java.lang.reflect.Type type, Object defaultValue, String desc) {
        ConfigManager2.fetchConfig(key, type, defaultValue, "mrn_router_config_android", desc, ConfigOptionsFactory.defaultOptions());
    }

    public boolean isActivityRouteHandlerEnabled() {
        return Boolean.TRUE.equals(ConfigManager2.INSTANCE.getValue("enableActivityRouteHandler"));
    }

    public boolean isUriMappingEnabled() {
        return Boolean.TRUE.equals(ConfigManager2.INSTANCE.getValue("enableUriMapping"));
    }

    public boolean shouldUseOriginalUri() {
        return Boolean.TRUE.equals(ConfigManager2.INSTANCE.getValue("useOriginalUri"));
    }

    /** Whether the URI, without its query, is listed for mapping. */
    public boolean shouldMapUri(String uri) {
        return listed("uriMappingList", uri);
    }

    public boolean isComponentEnabled(String componentName) {
        return listed("componentList", componentName);
    }

    public boolean isComponentExtraEnabled(String componentName) {
        return listed("componentExtraList", componentName);
    }

    /**
     * A null value, or a stored value that is not a List, gives false. The match uses String
     * equality, so a URI must already be stripped of its query and match exactly, e.g. "a/b?x=1"
     * never matches an entry "a/b".
     */
    private static boolean listed(String key, String value) {
        Object list = ConfigManager2.INSTANCE.getValue(key);
        return value != null && list instanceof List && ((List<?>) list).contains(value);
    }
}
