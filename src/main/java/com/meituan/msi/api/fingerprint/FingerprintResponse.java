/*
 * Returns the device fingerprint data as one string.
 */
package com.meituan.msi.api.fingerprint;

import com.meituan.msi.annotations.MsiSupport;

/** Device fingerprint data from the security library. */
@MsiSupport
public class FingerprintResponse {
    public String deviceFingerprintData;
}
