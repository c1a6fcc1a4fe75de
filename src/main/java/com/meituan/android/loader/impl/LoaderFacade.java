/*
 * Prepares storage for the dynamic loader and keeps the app's LoaderCallback for later use;
 * isInitialized tells others whether init ran with a context.
 */
package com.meituan.android.loader.impl;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/** Task "dynloader.init": starts the dynamic loader (its library directory) and keeps the app's identity callback. */
public class LoaderFacade {
    private static volatile LoaderCallback callback;
    private static volatile boolean initialized;

    public static void init(Context context, LoaderCallback loaderCallback) {
        // A null context leaves the loader uninitialised and the callback unchanged.
        if (context == null) {
            return;
        }
        CIPStorageCenter.initWithEnvironment(context, null);
        // Asks for the same "dynloader" directory that DynLoader.findLibrary searches.
        CIPStorageCenter.requestFilePath(context, com.meituan.android.loader.DynLoader.DIR_CHANNEL, null);
        callback = loaderCallback;
        // Set last, after storage and callback are in place.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static LoaderCallback getCallback() {
        return callback;
    }
}
