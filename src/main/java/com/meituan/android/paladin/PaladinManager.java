/*
 * A single shared instance guards its pending list with synchronized methods. record adds an id
 * only when the filter has not seen its hash, and flush logs the list and clears it. init creates
 * the periodic handler only once on the main looper, so repeated calls only update showLog.
 */
package com.meituan.android.paladin;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the ids that classes and resources record when they are first used: each id is kept once (PaladinFilter),
 * and the new ones are flushed to the log every two minutes (PeriodicHandler).
 */
public class PaladinManager {

    private static final String TAG = "Paladin";
    private static final PaladinManager INSTANCE = new PaladinManager();

    private final List<String> pending = new ArrayList<>();
    private PeriodicHandler handler;
    private boolean showLog;

    public static PaladinManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, boolean showLog) {
        this.showLog = showLog;
        if (handler == null) {
            handler = new PeriodicHandler(Looper.getMainLooper());
            handler.schedule();
        }
    }

    public synchronized void record(String id) {
        // Ids are deduplicated by String.hashCode, so two different ids with the same hash count
        // as one, and a filter false positive also drops an id.
        int idInt = id.hashCode();
        if (!PaladinFilter.getInstance().isHit(idInt)) {
            PaladinFilter.getInstance().add(idInt);
            pending.add(id);
        }
    }

    public void recordResult(int result) {
        // A number is recorded as its decimal text, so recordResult(5) and record("5") share one
        // entry.
        record(String.valueOf(result));
    }

    public synchronized void flush() {
        if (pending.isEmpty()) {
            return;
        }
        if (showLog) {
            Log.d(TAG, "recorded " + pending.size() + " new ids: " + pending);
        }
        // The list is cleared even when showLog is false, so ids are then dropped without being
        // logged.
        pending.clear();
    }
}
