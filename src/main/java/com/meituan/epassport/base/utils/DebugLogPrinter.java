/*
 * Implements LogPrinter by sending every message at debug level under the tag epassport.
 */
package com.meituan.epassport.base.utils;

import android.util.Log;

/** Debug-build printer: writes each SDK log line to logcat. */
public class DebugLogPrinter implements LogPrinter {
    @Override
    public void print(String message) {
        Log.d("epassport", message);
    }
}
