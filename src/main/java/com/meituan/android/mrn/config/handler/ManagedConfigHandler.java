/*
 * A config node that carries its key and hands itself to its handler, so that the handler receives
 * this node typed as ManagedConfigHandler.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.ConfigHandler;
import com.meituan.android.mrn.utils.config.HandledConfigNode;

/**
 * A config node whose value a developer can set by hand (debug builds), by the entry's key.
 */
public class ManagedConfigHandler extends HandledConfigNode<ManagedConfigHandler> {
    public final String key;

    public ManagedConfigHandler(ConfigHandler<ManagedConfigHandler> handler, String key) {
        super(handler);
        this.key = key;
    }

    @Override
    public ManagedConfigHandler getNode() {
        return this;
    }
}
