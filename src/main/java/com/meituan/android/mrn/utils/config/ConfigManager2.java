/*
 * Registry from string keys to ConfigEntry objects, held in a ConcurrentHashMap. register replaces
 * any entry for the key, deactivating the old one before building and activating the new one, and
 * unregister deactivates and removes. getValue resolves the entry, falls back to its default when
 * resolution yields null, and throws for unknown keys; getValueOfType wraps it to return null
 * instead of throwing and to check the value's class.
 */
package com.meituan.android.mrn.utils.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rejects null, so nodes that report null are skipped and later nodes or the default are used.
     */
    public static final ValueFilter NON_NULL_FILTER = new ValueFilter() {
        @Override // com.meituan.android.mrn.utils.config.ValueFilter
        public boolean accept(Object value) {
            return value != null;
        }
    };
    public Map<String, ConfigEntry> entries;

    /**
     * Options used by register when none are given: caching on and null values filtered out.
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
    public <T> T getValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 2690452)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 2690452);
        }
        // ConcurrentHashMap throws NullPointerException for a null key, before the
        // unregistered-key check is reached.
        ConfigEntry configEntry = this.entries.get(key);
        if (configEntry == null) {
            throw new IllegalArgumentException("Unregistered key: " + key);
        } else if (configEntry.resolve() == null) {
            return (T) configEntry.getDefaultValue();
        } else {
            return (T) configEntry.resolve();
        }
    }

    public <T> T getValueOfType(String key, Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{key, cls}, this, changeQuickRedirect, 977329)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key, cls}, this, changeQuickRedirect, 977329);
        } else if (key == null || key.length() <= 0) {
            return null;
        } else {
            try {
                Object value = getValue(key);
                // isInstance is false for null, so a null value yields null; an Integer value
                // asked for as String also yields null.
                if (cls.isInstance(value)) {
                    return (T) value;
                }
                return null;
            } catch (Exception unused) {
                return null;
            }
        }
    }

    public void register(@NonNull String key, @Nullable String description, @NonNull Type type, @NonNull Object defaultValue, @NonNull List<ConfigNode> nodes, @Nullable ConfigOptions configOptions) {
        if (PatchProxy.isSupport(new Object[]{key, description, type, defaultValue, nodes, configOptions}, this, changeQuickRedirect, 8263629)) {
            PatchProxy.accessDispatch(new Object[]{key, description, type, defaultValue, nodes, configOptions}, this, changeQuickRedirect, 8263629);
            return;
        }
        // The old entry's nodes are deactivated before the new entry's nodes are activated.
        unregister(key);
        if (configOptions == null) {
            configOptions = defaultOptions();
        }
        ConfigEntry configEntry = new ConfigEntry(type, description, defaultValue, nodes, configOptions);
        // The entry is in the map before its nodes are activated.
        this.entries.put(key, configEntry);
        configEntry.activate();
    }

    public void unregister(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 10109623)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 10109623);
            return;
        }
        ConfigEntry configEntry = this.entries.get(key);
        if (configEntry != null) {
            configEntry.deactivate();
            this.entries.remove(key);
        }
    }
}
