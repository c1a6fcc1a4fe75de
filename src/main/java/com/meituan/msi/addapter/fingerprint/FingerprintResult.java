/*
 * Response bean with one string field, which stays null until the provider sets it.
 */
package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.annotations.MsiSupport;

/** Risk-control device fingerprint. */
@MsiSupport
public class FingerprintResult {
    public String fingerprint;
}
