/*
 * Resolves a config node from the shared common Horn file as the last source before the default:
 * the node's key is looked up in the cached file and read as the node's type.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.mrn.utils.config.ConfigHandler;

/**
 * The last config source before the default: the common MRN Horn file, by the entry's full key.
 */
public class FallbackConfigHandler implements ConfigHandler<BizConfigHandler> {

    public static final String FILE = "mrn_common_config_android";

    /**
     * Nothing is registered here, because the common file is read from the Horn cache on every
     * resolve.
     */
    @Override
    public void activate(BizConfigHandler node) {
    }

    @Override
    public void deactivate(BizConfigHandler node) {
    }

    @Override
    public Object getValue(BizConfigHandler node) {
        return ConfigJson.read(Horn.accessCache(FILE), node.key, node.getType());
    }

    /**
     * A node counts as set here only when the read yields non-null, so each check reads the cache
     * once more.
     */
    @Override
    public boolean isAvailable(BizConfigHandler node) {
        return getValue(node) != null;
    }
}
