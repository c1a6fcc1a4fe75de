/*
 * Checks that the bundle manager exists, looks up the newest stored version of the bundle, and
 * builds a React instance manager pointed at its index.js. The outcome is reported to an optional
 * callback, and each failure point maps to one error code sent through fail.
 */
package com.meituan.android.mrn.engine;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.config.LoadOptions;

/**
 * Readies a page bundle ahead of its page: finds the stored bundle and starts a JS engine on it,
 * then tells the callback whether that worked.
 */
public final class BundlePreloader {

    static final String TAG = "BundlePreloader";

    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_BUNDLE_NOT_FOUND = 2;
    public static final int ERROR_ENGINE_UNAVAILABLE = 3;

    /**
     * Preloads the bundle; componentName may be null (the bundle's main component), callback may
     * be null, fromApi marks calls made through the bridge API.
     */
    public static void preload(Context context, String bundleName, String componentName,
                               OfflineLoader.LoadCallback callback, boolean fromApi) {
        FLog.i(TAG, "preload " + bundleName + " component:" + componentName + " fromApi:" + fromApi);
        MRNBundleManager manager = MRNBundleManager.instance;
        // A null manager means no createInstance call has made one yet. Both that and a null
        // context report ERROR_NOT_INITIALIZED (1).
        if (manager == null || context == null) {
            fail(callback, ERROR_NOT_INITIALIZED, "MRN is not initialized");
            return;
        }
        MRNBundle bundle = TextUtils.isEmpty(bundleName) ? null : manager.getBundle(bundleName);
        if (bundle == null) {
            fail(callback, ERROR_BUNDLE_NOT_FOUND, "bundle " + bundleName + " is not available");
            return;
        }
        // Throwable is caught, not only Exception, so errors as well as exceptions raised while
        // building come back as ERROR_ENGINE_UNAVAILABLE (3). This includes a ClassCastException
        // when the application context is not an Application.
        try {
            ReactInstanceManager.builder()
                    .setApplication((Application) context.getApplicationContext())
                    .setJSBundleFile(bundle.getJSBundlePath())
                    .build();
        } catch (Throwable t) {
            fail(callback, ERROR_ENGINE_UNAVAILABLE, "JS engine is not available: " + t);
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Logs the message and, when there is a callback, hands it a LoadOptions holding the code and
     * message.
     */
    private static void fail(OfflineLoader.LoadCallback callback, int code, String message) {
        FLog.w(TAG, "preload failed: " + message);
        if (callback != null) {
            callback.onFail(new LoadOptions(code, message));
        }
    }
}
