/*
 * Declares one accessor, getName, for items that expose a string name.
 */
package com.meituan.metrics;

public interface NamedItem {

    String getName();

}
