/*
 * Implemented by the app or by UuidFactory; the result may be null.
 */
package com.meituan.android.common.horn.extra.uuid;

/** Supplies the device id Horn sends with config requests. */
public interface UuidProvider {
    String getUuid();
}
