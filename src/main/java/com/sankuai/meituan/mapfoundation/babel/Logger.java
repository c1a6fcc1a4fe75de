/*
 * Contract for any sink taking a type, a number and detail text.
 */
package com.sankuai.meituan.mapfoundation.babel;

/** Sink for a named numeric value with a text detail. */
public interface Logger {
    void log(String type, long value, String details);
}
