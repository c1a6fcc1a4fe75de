// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): player logger.
package com.kwai.video.wayne.player.util;

import android.util.Log;

public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
