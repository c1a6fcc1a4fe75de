/*
 * Single-method interface that yields an int each time getValue is called.
 */
package com.sankuai.meituan.library;

public interface IntValueSupplier {
    int getValue();
}
