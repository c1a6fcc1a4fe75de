/*
 * Holds one registered config value: the ordered list of nodes that can supply it, a default, and
 * options for caching and filtering. resolve asks the nodes in list order and takes the first
 * available one whose value passes the filter. activate hands each node this entry before
 * activating it, so nodes can reach the entry's type.
 */
package com.meituan.android.mrn.utils.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.List;

public class ConfigEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Object defaultValue;
    /**
     * mResolved and mResolvedValue cache the first accepted value; the cache is read only while
     * options.enabled is true.
     */
    public boolean mResolved;
    public Object mResolvedValue;
    public ConfigOptions options;
    public String name;
    public List<ConfigNode> nodes;
    public Type type;

    public ConfigEntry(@NonNull Type type, @Nullable String description, @NonNull Object defaultValue, @NonNull List<ConfigNode> nodes, @NonNull ConfigOptions configOptions) {
        if (!PatchProxy.isSupport(new Object[]{type, description, defaultValue, nodes, configOptions}, this, changeQuickRedirect, 3823690)) {
            this.mResolved = false;
            this.mResolvedValue = null;
            this.type = type;
            this.name = description;
            this.defaultValue = defaultValue;
            this.nodes = nodes;
            this.options = configOptions;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{type, description, defaultValue, nodes, configOptions}, this, changeQuickRedirect, 3823690);
    }

    public Object resolve() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14251683)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14251683);
        }
        // With enabled false, the nodes are asked again on every call, although the cache is still
        // written.
        if (this.options.enabled && this.mResolved) {
            return this.mResolvedValue;
        }
        for (ConfigNode configNode : this.nodes) {
            if (configNode.isAvailable()) {
                Object value = configNode.getValue();
                // A null filter accepts anything, null included; with NON_NULL_FILTER a node that
                // returns null is skipped and the next node is tried.
                if (this.options.filter == null || this.options.filter.accept(value)) {
                    this.mResolved = true;
                    this.mResolvedValue = value;
                    return value;
                }
            }
        }
        // The default is not cached, so the next call queries the nodes again.
        return this.defaultValue;
    }

    public void activate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15528623)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15528623);
            return;
        }
        for (ConfigNode configNode : this.nodes) {
            // The entry is set before activate so that ConfigNode.getType already works while the
            // node activates.
            configNode.setEntry(this);
            configNode.activate();
        }
    }

    public void deactivate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6974505)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6974505);
            return;
        }
        for (ConfigNode configNode : this.nodes) {
            configNode.deactivate();
        }
    }

    public Object getDefaultValue() {
        return this.defaultValue;
    }

    public Type getType() {
        return this.type;
    }
}
