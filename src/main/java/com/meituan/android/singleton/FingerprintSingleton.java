/*
 * Lazily builds one FingerprintCollector from AppContextHolder's context, and returns null until
 * setContext has run.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.android.common.fingerprint.FingerprintCollector;

/** The process's fingerprint collector, made on first use from the application context (null before it is set). */
public final class FingerprintSingleton {
    private static volatile FingerprintCollector instance;

    private FingerprintSingleton() {
    }

    public static FingerprintCollector getInstance() {
        if (instance == null) {
            synchronized (FingerprintSingleton.class) {
                // Same double-checked pattern as CitySingleton; a null context leaves the instance
                // unset so a later call can retry.
                Context context = AppContextHolder.getContext();
                if (instance == null && context != null) {
                    instance = new FingerprintCollector(context);
                }
            }
        }
        return instance;
    }
}
