/*
 * Writes one debug-level line under a fixed tag, and only while NVGlobal reports a debug build.
 */
package com.dianping.nvnetwork.util;

import android.util.Log;

import com.dianping.nvnetwork.NVGlobal;

/** Debug log of the NV network layer; prints only in debug builds. */
public final class NetLog {
    private static final String TAG = "nvnetwork";

    private NetLog() {
    }

    public static void log(String msg) {
        if (NVGlobal.debug()) {
            // A null message is printed as the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
