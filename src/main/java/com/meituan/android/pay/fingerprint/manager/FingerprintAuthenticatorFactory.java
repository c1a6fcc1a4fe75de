/*
 * Maps a type number to an authenticator. Only TYPE_SYSTEM builds one, on the app context from
 * FingerprintEnvironment. Every other type, including 2, gets null.
 */
package com.meituan.android.pay.fingerprint.manager;

import com.meituan.android.pay.fingerprint.FingerprintEnvironment;

/**
 * Makes the authenticator of a fingerprint type: 1 = the system fingerprint sensor; 2 = the
 * vendor's own fingerprint service, which this app does not ship, so there is none for it.
 */
public final class FingerprintAuthenticatorFactory {
    public static final int TYPE_SYSTEM = 1;

    private FingerprintAuthenticatorFactory() {
    }

    /** An authenticator to query support and enrolment, or null for an unavailable type. */
    public static FingerprintAuthenticator getAuthenticator(int type) {
        // No listener is attached, so a check started from this object reports its outcome to no
        // one. It is meant for isSupported and isEnabled queries.
        return createAuthenticator(null, type, null);
    }

    public static FingerprintAuthenticator createAuthenticator(FingerprintListener listener, int type, String scene) {
        if (type == TYPE_SYSTEM) {
            return new SystemFingerprintAuthenticator(FingerprintEnvironment.getContext(), listener);
        }
        return null;
    }
}
