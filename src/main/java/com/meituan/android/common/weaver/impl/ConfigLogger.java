/*
 * Writes config errors at ERROR priority only when that priority reaches level; onError just
 * forwards to error.
 */
package com.meituan.android.common.weaver.impl;

import android.util.Log;

/** Logs problems of a config under its tag; level is the lowest android.util.Log priority written. */
public class ConfigLogger {
    public final String tag;
    public final int level;

    public ConfigLogger(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    public void error(Throwable e) {
        // Log.ERROR is 6, so level 7 (ASSERT) silences errors while any lower level lets them
        // through.
        if (Log.ERROR >= level) {
            Log.e(tag, "config error", e);
        }
    }

    public void onError(Throwable e) {
        error(e);
    }
}
