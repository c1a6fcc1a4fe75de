// Stand-in for the Recce WASM host runtime (native library "wasai_platform_dyn"), which is not
// available here. launch tries to load the library as the real host would; when it is missing the
// failure is recorded and reported, and the host stays unlaunched.
package com.meituan.android.recce.host;

import android.content.Context;
import android.util.Log;

public final class Host {
    public static final String LIBRARY = "wasai_platform_dyn";

    private static volatile boolean launched;

    private Host() {
    }

    /** Loads the host library once; true when the host can run pages. */
    public static synchronized boolean launch(Context context) {
        if (launched) {
            return true;
        }
        try {
            System.loadLibrary(LIBRARY);
            launched = true;
        } catch (Throwable t) {
            Log.w("Recce-Android", "Recce host unavailable: " + t);
        }
        return launched;
    }

    public static boolean isLaunched() {
        return launched;
    }

}
