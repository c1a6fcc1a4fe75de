/*
 * Callbacks through which an authenticator reports each outcome. The system authenticator sends a
 * platform cancel to onCancel, not onError.
 */
package com.meituan.android.pay.fingerprint.manager;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Outcome of one fingerprint authentication.
 */
public interface FingerprintListener {
    /** A finger was read but not recognised; the sensor keeps listening. */
    void onFailed();

    /** The sensor stopped with an error (e.g. too many attempts). */
    void onError();

    /** Authentication could not start at all. */
    void onFailedImmediately();

    void onSucceeded(FingerprintManager.AuthenticationResult authResult);

    void onCancel();
}
