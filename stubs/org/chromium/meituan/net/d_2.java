// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net;

import android.content.Context;

import java.net.URL;
import java.net.URLConnection;

/** Cronet engine. */
public abstract class d_2 {
    static final String UNAVAILABLE = "Cronet native library is not available in this build";

    /** Opens a connection for url through the engine. */
    public abstract URLConnection a(URL url);

    /** Engine builder entry. */
    public static class a_2 {
        /** Creates the builder; fails because the Cronet library cannot be loaded. */
        public static j a(Context context) {
            throw new UnsatisfiedLinkError(UNAVAILABLE);
        }

        /** Loads the Cronet native library for the engine. */
        public abstract static class a_3 {
            public abstract void loadLibrary(String libName);
        }
    }
}
