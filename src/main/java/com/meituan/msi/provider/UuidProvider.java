/*
 * Supplies the device uuid; the implementation decides where it comes from.
 */
package com.meituan.msi.provider;

/** The device uuid for reports. */
public interface UuidProvider {
    String getUUID();
}
