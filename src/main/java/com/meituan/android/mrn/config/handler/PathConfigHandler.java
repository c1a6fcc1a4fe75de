/*
 * Resolves a config item through two names. The item's key names the Horn file, and its second
 * value names the entry read from that file's cache as the item's type. Activating an item
 * registers for the file with a callback that does nothing, only so that Horn keeps the file
 * fetched. Deactivating does nothing.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.utils.config.ConfigHandler;

/**
 * Reads a config value from a Horn config file: the node's key names the file, its value the key
 * inside it. Activating a node registers for the file so updates arrive.
 */
public class PathConfigHandler implements ConfigHandler<HandlerConfigItem> {

    private static final HornCallback IGNORE_UPDATE = (enable, result) -> {
        // Values are read from the Horn cache on each resolve, so nothing is kept here.
    };

    @Override
    public void activate(HandlerConfigItem item) {
        Horn.register(item.getKey(), IGNORE_UPDATE);
    }

    @Override
    public void deactivate(HandlerConfigItem item) {
    }

    @Override
    public Object getValue(HandlerConfigItem item) {
        return ConfigJson.read(Horn.accessCache(item.getKey()), item.getValue2(), item.getType());
    }

    /**
     * An item counts as set only when its entry reads to non-null, so each check reads the cache
     * again.
     */
    @Override
    public boolean isAvailable(HandlerConfigItem item) {
        return getValue(item) != null;
    }
}
