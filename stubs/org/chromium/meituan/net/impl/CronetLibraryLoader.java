// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net.impl;

import android.content.Context;

/** Loads and initialises the Cronet native library; the library is not in this build, so this fails. */
public final class CronetLibraryLoader {
    private CronetLibraryLoader() {
    }

    public static void ensureInitialized(Context context, a_2 builder) {
        throw new UnsatisfiedLinkError("Cronet native library is not available in this build");
    }
}
