/*
 * Yields one fingerprint item's value, read each time a fingerprint is built.
 */
package com.meituan.android.common.fingerprint.utils;

/** Gives one fingerprint value when asked. */
public interface ValueSupplier {
    Object get();
}
