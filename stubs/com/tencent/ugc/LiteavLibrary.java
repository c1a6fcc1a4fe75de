// Stand-in for the Tencent UGC (liteav) SDK, which no registry serves: loader of its native library. Recording and export need it;
// without it those calls report failure.
package com.tencent.ugc;

public final class LiteavLibrary {
    private static Boolean loaded;

    public static synchronized boolean load() {
        if (loaded == null) {
            try {
                System.loadLibrary("liteavsdk");
                loaded = true;
            } catch (Throwable t) {
                loaded = false;
            }
        }
        return loaded;
    }
}
