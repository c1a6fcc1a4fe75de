/*
 * Deprecated single-method interface that returns a raw Class through getType.
 */
package com.meituan.metrics;

@Deprecated
public interface TypeProvider {
    Class getType();
}
