/*
 * Lifecycle of an overlay's native object: bind to an engine, remove, read pointer, check
 * availability.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

/** An overlay backed by an object of the native map engine. */
public interface IMTJNIObject {
    void initJNIInstance(long enginePtr);

    void remove();

    long getNativePtr();

    boolean isUnavailable();
}
