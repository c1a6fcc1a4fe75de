/*
 * Registers a list of bundle names with ConfigManager2 and tests bundles against it. Building the
 * eager singleton registers the key "MRNRuntimeGc.destroyJSVarBundleList" under the
 * "mrn_runtime_gc_config_android" group, with an empty list as the default. isBundleDestroyable
 * then reads the current value on each call.
 */
package com.meituan.android.mrn.config;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class RuntimeGcConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class initialises, so the key is registered before getInstance first
     * returns.
     */
    public static RuntimeGcConfig INSTANCE = new RuntimeGcConfig();

    public static RuntimeGcConfig getInstance() {
        return INSTANCE;
    }

    public RuntimeGcConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11187594)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11187594);
            return;
        }
        // The anonymous TypeToken subclass keeps the generic List<String> type, which a class
        // literal would lose, so ConfigManager2 receives the full element type.
        registerConfig("MRNRuntimeGc.destroyJSVarBundleList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MRNRuntime 前端GC bundle 白名单");
    }

    public boolean isBundleDestroyable(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 14676697)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 14676697);
        }
        List<String> value = (List<String>) ConfigManager2.INSTANCE.getValue("MRNRuntimeGc.destroyJSVarBundleList");
        // A missing or empty list gives false for every bundle. Example: with the list ["a", "b"],
        // "a" gives true and "c" gives false.
        return value != null && !value.isEmpty() && value.contains(bundleName);
    }

    public final void registerConfig(String key, Type clazz, Object defaultValue, String source) {
        if (PatchProxy.isSupport(new Object[]{key, clazz, defaultValue, source}, this, changeQuickRedirect, 8279992)) {
            PatchProxy.accessDispatch(new Object[]{key, clazz, defaultValue, source}, this, changeQuickRedirect, 8279992);
            return;
        }
        // Every key from this class goes into the same group, together with its human-readable
        // source description.
        ConfigManager2.loadConfig(key, clazz, defaultValue, "mrn_runtime_gc_config_android", source);
    }
}
