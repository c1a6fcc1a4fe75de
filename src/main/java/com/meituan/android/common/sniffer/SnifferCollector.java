/*
 * Supplies the APK hash and the city id as strings.
 */
package com.meituan.android.common.sniffer;

/** Build and city facts attached to sniffer reports. */
public interface SnifferCollector {
    String getApkHash();

    String getCityId();
}
