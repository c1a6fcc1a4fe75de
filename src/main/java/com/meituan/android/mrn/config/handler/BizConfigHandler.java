/*
 * A config node that carries the entry's key and returns itself from getNode, so code that asks
 * the node for itself gets the object holding key.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.ConfigHandler;
import com.meituan.android.mrn.utils.config.HandledConfigNode;

/**
 * A config node named by the entry's full key, answered by its handler.
 */
public class BizConfigHandler extends HandledConfigNode<BizConfigHandler> {
    /**
     * The entry's full key, fixed at construction.
     */
    public final String key;

    public BizConfigHandler(ConfigHandler<BizConfigHandler> handler, String key) {
        super(handler);
        this.key = key;
    }

    @Override
    public BizConfigHandler getNode() {
        return this;
    }
}
