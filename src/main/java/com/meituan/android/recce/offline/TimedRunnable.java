/*
 * Defers a read check: run() passes the stored RecceOfflineFile2, force flag and timeout to
 * RecceOfflineFile2.notifyCanReadResult, so it runs on whichever thread or handler executes this
 * task.
 */
package com.meituan.android.recce.offline;

public final class TimedRunnable implements Runnable {
    public final RecceOfflineFile2 file;
    public final boolean force;
    public final long timeout;
    public TimedRunnable(RecceOfflineFile2 file, boolean force, long timeout) {
        this.file = file;
        this.force = force;
        this.timeout = timeout;
    }

    public static Runnable create(RecceOfflineFile2 file, boolean force, long timeout) {
        return new TimedRunnable(file, force, timeout);
    }

    @Override
    public void run() {
        RecceOfflineFile2.notifyCanReadResult(file, force, timeout);
    }
}
