/*
 * Marker interface with no methods, passed alongside a Context to ContextCallback.
 */
package com.sankuai.meituan.library;

public interface CallbackTarget {
}
