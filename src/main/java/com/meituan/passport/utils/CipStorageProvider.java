/*
 * Resolves the module's storage from the app context on every call; nothing is cached in this
 * class.
 */
package com.meituan.passport.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.AppContextHolder;

/**
 * The passport module's key-value store (the one its recommended-user list uses).
 */
public class CipStorageProvider {

    /** The store, or null before the application context is set. */
    public static CIPStorageCenter getCenter() {
        Context context = AppContextHolder.getContext();
        // The channel name and the mode value 2 are passed as they stand, and the storage library
        // is asked for the instance each time.
        return context == null ? null : CIPStorageCenter.instance(context, "homepage_passport", 2);
    }
}
