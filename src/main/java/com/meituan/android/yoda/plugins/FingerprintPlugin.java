/*
 * Abstract hook that the host app subclasses to return its fingerprint string.
 */
package com.meituan.android.yoda.plugins;

/** Supplies the host app's device fingerprint to the verification SDK. */
public abstract class FingerprintPlugin {
    public abstract String getFingerprint();
}
