package com.meituan.android.mrn.utils.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of config entries by key; each entry resolves its value from an ordered list of nodes.
 */
public class ConfigManager2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ValueFilter NON_NULL_FILTER = new ValueFilter() {
        @Override // com.meituan.android.mrn.utils.config.ValueFilter
        public boolean accept(Object obj) {
            return obj != null;
        }
    };
    public Map<String, ConfigEntry> entries;

    /**
     * Default options cache the first resolved value and reject null node values.
     */
    public static ConfigOptions defaultOptions() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6012319)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6012319);
        }
        ConfigOptions configOptions = new ConfigOptions();
        configOptions.enabled = true;
        configOptions.filter = NON_NULL_FILTER;
        return configOptions;
    }

    public ConfigManager2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1322191)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1322191);
        } else {
            this.entries = new ConcurrentHashMap();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 2690452)) {
            return (T) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 2690452);
        }
        // An unknown key throws; getValueOfType turns that into null.
        ConfigEntry configEntry = this.entries.get(str);
        if (configEntry == null) {
            throw new IllegalArgumentException("Unregistered key: " + str);
        } else if (configEntry.resolve() == null) {
            return (T) configEntry.getDefaultValue();
        } else {
            return (T) configEntry.resolve();
        }
    }

    /**
     * Returns null for an empty key, an unregistered key or a value of another type instead of
     * throwing.
     */
    public <T> T getValueOfType(String str, Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{str, cls}, this, changeQuickRedirect, 977329)) {
            return (T) PatchProxy.accessDispatch(new Object[]{str, cls}, this, changeQuickRedirect, 977329);
        } else if (str == null || str.length() <= 0) {
            return null;
        } else {
            try {
                Object value = getValue(str);
                if (cls.isInstance(value)) {
                    return (T) value;
                }
                return null;
            } catch (Exception unused) {
                return null;
            }
        }
    }

    public void register(@NonNull String str, @Nullable String str2, @NonNull Type type, @NonNull Object obj, @NonNull List<ConfigNode> list, @Nullable ConfigOptions configOptions) {
        if (PatchProxy.isSupport(new Object[]{str, str2, type, obj, list, configOptions}, this, changeQuickRedirect, 8263629)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, type, obj, list, configOptions}, this, changeQuickRedirect, 8263629);
            return;
        }
        // Re-registering a key deactivates the old entry's nodes first, so the old and new nodes
        // are never both active.
        unregister(str);
        if (configOptions == null) {
            configOptions = defaultOptions();
        }
        ConfigEntry configEntry = new ConfigEntry(type, str2, obj, list, configOptions);
        // The entry is stored before its nodes are activated.
        this.entries.put(str, configEntry);
        configEntry.activate();
    }

    public void unregister(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 10109623)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 10109623);
            return;
        }
        ConfigEntry configEntry = this.entries.get(str);
        if (configEntry != null) {
            configEntry.deactivate();
            this.entries.remove(str);
        }
    }
}
