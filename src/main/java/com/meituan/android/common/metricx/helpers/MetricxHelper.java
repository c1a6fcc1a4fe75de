/*
 * Holds a process-wide context and page-name map for the metrics code behind one eagerly built
 * instance; both fields are volatile, so a write on one thread is seen by readers on other
 * threads.
 */
package com.meituan.android.common.metricx.helpers;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Shared state of the metrics SDK: the application context and the page nickname table. */
public class MetricxHelper {
    private static final MetricxHelper INSTANCE = new MetricxHelper();

    private volatile Context context;
    private volatile Map<String, String> pageNameConfig = Collections.emptyMap();

    public static MetricxHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        // A null argument is ignored, so an earlier context stays in place.
        if (ctx != null) {
            // Prefers the application context so that a passed activity is not the object kept
            // here.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public Context getContext() {
        return context;
    }

    /** Page class name to the nickname reports use. */
    public Map<String, String> getPageNameConfig() {
        return pageNameConfig;
    }

    public void setPageNameConfig(Map<String, String> config) {
        // Copies the given map, so later changes by the caller do not show here; null becomes an
        // empty map, so readers never get null.
        pageNameConfig = config == null ? Collections.<String, String>emptyMap() : new HashMap<>(config);
    }
}
