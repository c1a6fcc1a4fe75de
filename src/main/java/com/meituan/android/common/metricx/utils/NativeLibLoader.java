/*
 * Calls DynLoader.load for a library name and reports the outcome to the callback once,
 * synchronously on the calling thread.
 */
package com.meituan.android.common.metricx.utils;

import com.meituan.android.loader.DynLoader;

/** Loads a native library of the metrics SDK through DynLoader and reports the outcome. */
public class NativeLibLoader {

    public interface LoadCallback {
        void onFailure(String message);

        void onSuccess();
    }

    public static void load(String name, LoadCallback callback) {
        boolean loaded;
        // A thrown error and a false return both become onFailure and are told apart only by the
        // message; the callback must be non-null.
        try {
            loaded = DynLoader.load(name);
        } catch (Throwable e) {
            callback.onFailure(name + ": " + e);
            return;
        }
        if (loaded) {
            callback.onSuccess();
        } else {
            callback.onFailure(name + " not loaded");
        }
    }
}
