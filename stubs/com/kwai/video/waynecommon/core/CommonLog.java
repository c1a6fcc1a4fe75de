// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): common SDK log.
package com.kwai.video.waynecommon.core;

import android.util.Log;

public class CommonLog {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
