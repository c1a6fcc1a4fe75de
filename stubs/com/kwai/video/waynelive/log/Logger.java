// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): tagged live player logger.
package com.kwai.video.waynelive.log;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(String subTag, String msg) {
        Log.i(tag, subTag + ": " + msg);
    }
}
