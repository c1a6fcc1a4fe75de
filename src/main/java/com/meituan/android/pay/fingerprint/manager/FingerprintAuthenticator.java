/*
 * Defines one fingerprint check: callers ask about support and enrolment, start a check whose
 * outcome goes to a listener, and may cancel it.
 */
package com.meituan.android.pay.fingerprint.manager;

/**
 * A way to check the user's fingerprint (the system sensor, or a vendor service).
 */
public interface FingerprintAuthenticator {
    /** The device has the hardware and API. */
    boolean isSupported();

    /** Supported and at least one fingerprint is enrolled. */
    boolean isEnabled();

    boolean startAuthentication();

    void cancel();

    boolean isCanceled();
}
