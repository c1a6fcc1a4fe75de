/*
 * Declares an empty interface, marked deprecated, with no methods to implement.
 */
package com.sankuai.meituan.mapfoundation.sniffer;

@Deprecated
public interface SnifferListener {
}
