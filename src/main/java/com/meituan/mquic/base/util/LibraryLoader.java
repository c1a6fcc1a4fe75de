/*
 * Wraps System.loadLibrary with a per-name record of successful loads, so repeat requests skip the
 * system call. The method is synchronized on the class, so loads of any names run one at a time.
 * Failures are not recorded, so a later call tries the load again.
 */
package com.meituan.mquic.base.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Loads a native library once and tells the callback the outcome (status 1 loaded now, 2 loaded before; failures 1 not found, 2 error). */
public class LibraryLoader {
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_ALREADY_LOADED = 2;
    /**
     * Failure codes reuse the numbers 1 and 2 of the success codes; which callback method fires
     * tells them apart.
     */
    public static final int FAIL_NOT_FOUND = 1;
    public static final int FAIL_ERROR = 2;
    private static final Map<String, Boolean> LOADED = new ConcurrentHashMap<>();

    /** Outcome of a load. */
    public interface LoadCallback {
        void onSuccess(int status);

        void onFailure(int status);
    }

    public static synchronized void loadLibrary(String name, LoadCallback callback) {
        if (Boolean.TRUE.equals(LOADED.get(name))) {
            if (callback != null) {
                callback.onSuccess(STATUS_ALREADY_LOADED);
            }
            return;
        }
        int failure;
        try {
            System.loadLibrary(name);
            LOADED.put(name, true);
            if (callback != null) {
                callback.onSuccess(STATUS_LOADED);
            }
            return;
        } catch (UnsatisfiedLinkError e) {
            // System.loadLibrary raises UnsatisfiedLinkError when the library cannot be found or
            // linked; any other throwable maps to FAIL_ERROR.
            failure = FAIL_NOT_FOUND;
        } catch (Throwable e) {
            failure = FAIL_ERROR;
        }
        if (callback != null) {
            callback.onFailure(failure);
        }
    }
}
