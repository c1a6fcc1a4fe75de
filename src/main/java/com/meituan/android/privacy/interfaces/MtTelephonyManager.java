/*
 * A narrow interface that exposes only the Android ID read.
 */
package com.meituan.android.privacy.interfaces;

/** Device identity reads that go through the privacy layer. */
public interface MtTelephonyManager {
    String getAndroidId();
}
