/*
 * The six kinds of value that cross between JS and native.
 */
package com.meituan.msc.jse.bridge;

/** Type of a value passed between JS and native. */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
