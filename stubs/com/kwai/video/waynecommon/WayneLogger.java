// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): SDK logger.
package com.kwai.video.waynecommon;

import android.util.Log;

public class WayneLogger {
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
