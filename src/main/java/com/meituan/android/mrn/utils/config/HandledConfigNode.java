/*
 * A ConfigNode that forwards its four operations to a ConfigHandler, passing the node returned by
 * getNode. One handler can therefore serve many nodes, and each call receives the node it
 * concerns.
 */
package com.meituan.android.mrn.utils.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class HandledConfigNode<V extends ConfigNode> extends ConfigNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConfigHandler<V> handler;

    /**
     * Supplies the V passed to every handler call; it is called again for each operation rather
     * than stored.
     */
    public abstract V getNode();

    public HandledConfigNode(ConfigHandler<V> configHandler) {
        if (PatchProxy.isSupport(new Object[]{configHandler}, this, changeQuickRedirect, 9736136)) {
            PatchProxy.accessDispatch(new Object[]{configHandler}, this, changeQuickRedirect, 9736136);
        } else {
            this.handler = configHandler;
        }
    }

    @Override
    public boolean isAvailable() {
        // Availability and value are decided by the handler on each call, and nothing is cached at
        // this level.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5102619) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5102619)).booleanValue() : this.handler.isAvailable(getNode());
    }

    @Override
    public Object getValue() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15619381) ? PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15619381) : this.handler.getValue(getNode());
    }

    @Override
    public void activate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6401532)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6401532);
        } else {
            // The handler's activate and deactivate receive the same node from getNode, so it can
            // pair setup with teardown.
            this.handler.activate(getNode());
        }
    }

    @Override
    public void deactivate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4214748)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4214748);
        } else {
            this.handler.deactivate(getNode());
        }
    }
}
