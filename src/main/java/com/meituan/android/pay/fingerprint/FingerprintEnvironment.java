/*
 * A static-only utility with a private constructor. getContext returns whatever application
 * BizPayManager.INSTANCE holds at the time of each call.
 */
package com.meituan.android.pay.fingerprint;

import android.content.Context;

import com.meituan.android.bizpaysdk.manager.inner.BizPayManager;

/**
 * The application context fingerprint checks run in: the payment SDK's application.
 */
public final class FingerprintEnvironment {
    private FingerprintEnvironment() {
    }

    public static Context getContext() {
        return BizPayManager.INSTANCE.getApplication();
    }
}
