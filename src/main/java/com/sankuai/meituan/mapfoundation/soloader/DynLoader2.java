/*
 * Loads native libraries through System.loadLibrary in argument order, stopping at the first
 * failure.
 */
package com.sankuai.meituan.mapfoundation.soloader;

/**
 * Loads the map/location native libraries in the given order. A library that cannot be loaded
 * ends the load: the callback hears the failure and false is returned, so callers take their fallback.
 */
public final class DynLoader2 {
    private DynLoader2() {
    }

    public static boolean load(DynLoaderCallback callback, String... libs) {
        // A null or empty list counts as failure and is reported as one.
        if (libs == null || libs.length == 0) {
            if (callback != null) {
                callback.loadCallback(false, "no library given");
            }
            return false;
        }
        for (String lib : libs) {
            try {
                System.loadLibrary(lib);
            } catch (Throwable e) {
                if (callback != null) {
                    callback.loadCallback(false, "load " + lib + " failed: " + e.getMessage());
                }
                return false;
            }
        }
        if (callback != null) {
            callback.loadCallback(true, "loaded " + String.join(",", libs));
        }
        return true;
    }
}
