/*
 * A single process-wide instance keeps one PageResult per Activity. Both accessors lock on the
 * instance, and a later putResult for the same activity replaces the earlier result.
 */
package com.meituan.msi.api.result;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/** Page results per activity: the host stores what an opened page returned (onActivityResult); getPageResult reads it. */
public class PageResultProvider {
    private static final PageResultProvider INSTANCE = new PageResultProvider();
    /**
     * Weak keys, so an activity that is otherwise unreachable drops out of the map together with
     * its result.
     */
    private final Map<Activity, PageResult> results = new WeakHashMap<>();

    public static PageResultProvider getInstance() {
        return INSTANCE;
    }

    public synchronized PageResult getResult(Activity activity) {
        return results.get(activity);
    }

    public synchronized void putResult(Activity activity, PageResult result) {
        results.put(activity, result);
    }
}
