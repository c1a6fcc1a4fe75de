/*
 * Holds the ten launch arguments of an MSCActivity, captured at construction, and forwards them to
 * the static MSCActivity.handleLaunchResult together with the value passed to accept. This lets a
 * single-argument callback carry the rest of the launch context with it.
 */
package com.meituan.msc.modules.container;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.modules.engine.EngineReporter;

public final class ActivityArgsConsumer implements Consumer {
    public final MSCActivity activity;
    public final EngineReporter pageEngine;
    public final boolean transparent;
    public final int code;
    public final int requestCode;
    public final int mode;
    public final String tag;
    public final long timestamp;
    public final boolean fromCache;
    public final String url;

    public ActivityArgsConsumer(MSCActivity msca, EngineReporter eng, boolean trans, int c,
                                int reqCode, int m, String t, long ts, boolean fCache, String u) {
        this.activity = msca;
        this.pageEngine = eng;
        this.transparent = trans;
        this.code = c;
        this.requestCode = reqCode;
        this.mode = m;
        this.tag = t;
        this.timestamp = ts;
        this.fromCache = fCache;
        this.url = u;
    }

    /**
     * Factory that returns the generic Consumer type, so callers need not name this class.
     */
    public static Consumer create(MSCActivity msca, EngineReporter eng, boolean trans, int c,
                                  int reqCode, int m, String t, long ts, boolean fCache, String u) {
        return new ActivityArgsConsumer(msca, eng, trans, c, reqCode, m, t, ts, fCache, u);
    }

    @Override
    public void accept(Object o) {
        // The accepted value is cast to Integer as the launch result; an argument of any other
        // type makes the cast throw ClassCastException.
        MSCActivity.handleLaunchResult(activity, pageEngine, transparent, code, requestCode, mode, tag, timestamp, fromCache, url, (Integer) o);
    }
}
