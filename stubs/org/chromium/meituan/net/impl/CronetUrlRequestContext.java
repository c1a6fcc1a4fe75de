// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net.impl;

import org.chromium.meituan.net.h;
import org.chromium.meituan.net.t;

import java.util.HashMap;
import java.util.Map;

/** The engine proper; it needs the native library, so constructing it fails here. */
public class CronetUrlRequestContext extends h {
    public final Object k = new Object();
    public final Map<t.a_2, d.s> t = new HashMap<>();

    public CronetUrlRequestContext(org.chromium.meituan.net.impl.a_2 builder) {
        CronetLibraryLoader.ensureInitialized(builder.a, builder);
    }
}
