/*
 * Wraps FingerprintManager. The support and enrolment queries look up the service afresh on each
 * call. startAuthentication registers a callback that turns platform events into
 * FingerprintListener calls. Each start makes a new CancellationSignal and keeps it so cancel can
 * stop that attempt. The canceled flag only records that cancel was asked for.
 */
package com.meituan.android.pay.fingerprint.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Fingerprint check through the system FingerprintManager (Android 6+).
 */
@TargetApi(Build.VERSION_CODES.M)
@SuppressLint("MissingPermission")
class SystemFingerprintAuthenticator implements FingerprintAuthenticator {
    private final Context context;
    private final FingerprintListener listener;
    private CancellationSignal cancellationSignal;
    private volatile boolean canceled;

    SystemFingerprintAuthenticator(Context context, FingerprintListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns null below API 23 or without a context. Callers read that as "not supported".
     */
    private FingerprintManager manager() {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    @Override
    public boolean isSupported() {
        FingerprintManager manager = manager();
        // A SecurityException from a missing permission counts as "not supported" rather than
        // crashing the query.
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public boolean isEnabled() {
        FingerprintManager manager = manager();
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public boolean startAuthentication() {
        // This check runs before any signal exists. When it fails, the listener hears
        // onFailedImmediately synchronously and the caller gets false.
        if (!isEnabled()) {
            if (listener != null) {
                listener.onFailedImmediately();
            }
            return false;
        }
        // The flag is reset so an earlier cancel does not mark this new attempt. A new signal is
        // needed because a cancelled CancellationSignal stays cancelled.
        canceled = false;
        cancellationSignal = new CancellationSignal();
        manager().authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (listener == null) {
                    return;
                }
                // After cancel(), the platform reports the stop as this error code, so it is
                // routed to onCancel instead of onError.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    listener.onCancel();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (listener != null) {
                    listener.onSucceeded(result);
                }
            }
        }, null);
        return true;
    }

    @Override
    public void cancel() {
        canceled = true;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
