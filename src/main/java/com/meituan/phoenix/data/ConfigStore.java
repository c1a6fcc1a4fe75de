/*
 * Process-wide holder of the rule list: save swaps in a new copy and find scans it.
 */
package com.meituan.phoenix.data;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/** The fail-over rules last received from Horn, looked up by config key. */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private volatile List<ConfigRule> rules = new ArrayList<>();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void save(List<ConfigRule> newRules) {
        // Assigns a fresh copy and never mutates the old list, so a find already iterating keeps a
        // consistent snapshot; null saves an empty list.
        rules = newRules == null ? new ArrayList<ConfigRule>() : new ArrayList<>(newRules);
    }

    @Nullable
    public ConfigRule find(String key) {
        // The first rule whose key matches wins, and a null key never matches.
        for (ConfigRule rule : rules) {
            if (rule != null && rule.key != null && rule.key.equals(key)) {
                return rule;
            }
        }
        return null;
    }
}
