/*
 * Performs the node operations of a HandledConfigNode of type V.
 */
package com.meituan.android.mrn.utils.config;

public interface ConfigHandler<V extends ConfigNode> {
    void activate(V v);

    void deactivate(V v);

    Object getValue(V v);

    boolean isAvailable(V v);
}
