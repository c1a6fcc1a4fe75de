/*
 * One daemon thread named "kitefly" runs the log SDK's tasks one at a time in submission order,
 * and it does not keep the process from exiting.
 */
package com.meituan.android.common.kitefly;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The log SDK's background thread. */
public class TaskScheduler {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "kitefly");
        t.setDaemon(true);
        return t;
    });
}
