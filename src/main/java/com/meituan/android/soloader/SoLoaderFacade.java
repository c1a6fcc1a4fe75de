/*
 * Loads native libraries through DynLoader and reports each outcome to optional listeners instead
 * of throwing. Callers read success from the boolean result. The debug flag only adds a warning
 * log on failure.
 */
package com.meituan.android.soloader;

import android.content.Context;
import android.util.Log;

import com.meituan.android.loader.DynLoader;

/**
 * Native library loading for the app: a library is loaded through DynLoader (dynamic directory
 * or APK); failure is reported to the error listener, not thrown.
 */
public class SoLoaderFacade {
    private static volatile Context context;
    private static volatile boolean debug;
    private static volatile SoLoadListener loadListener;
    private static volatile SoLoadErrorListener errorListener;

    /**
     * Every failed load is reported with this one code.
     */
    public static final int ERROR_NOT_FOUND = 1;

    public static void init(Context ctx, boolean isDebug) {
        context = ctx == null ? null : ctx.getApplicationContext();
        debug = isDebug;
    }

    public static void setListeners(SoLoadListener onLoaded, SoLoadErrorListener onError) {
        loadListener = onLoaded;
        errorListener = onError;
    }

    public static boolean loadLibrary(String name) {
        boolean ok = DynLoader.load(name);
        if (ok) {
            // Listeners are read into locals once, so a concurrent setListeners cannot null them
            // between the check and the call.
            SoLoadListener l = loadListener;
            if (l != null) {
                l.onLibLoaded(name);
            }
        } else {
            if (debug) {
                Log.w("SoLoaderFacade", "cannot load " + name);
            }
            SoLoadErrorListener l = errorListener;
            if (l != null) {
                l.onLoadError(name, ERROR_NOT_FOUND);
            }
        }
        return ok;
    }
}
