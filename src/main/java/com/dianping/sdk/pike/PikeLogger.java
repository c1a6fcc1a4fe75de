/*
 * Prints every message at debug level under "Pike", prefixed with the caller's tag.
 */
package com.dianping.sdk.pike;

import android.util.Log;

/** Pike's log, under the "Pike" tag. */
public class PikeLogger {
    public static void log(String tag, String message) {
        Log.d("Pike", tag + ": " + message);
    }
}
