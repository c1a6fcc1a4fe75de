package com.meituan.msc.lib.interfaces;

/**
 * A facade representing a key-value pair.
 */
public interface NamedValueProvider {
    /**
     * Key and value are read separately; neither declares a nullability.
     */
    String getKey();

    String getValue();
}
