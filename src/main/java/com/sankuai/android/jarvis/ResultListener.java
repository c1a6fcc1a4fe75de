/*
 * Callback for a finished pool task; error is null when the task returned normally.
 */
package com.sankuai.android.jarvis;

/** Told when a task of a Jarvis pool has run (its time, and the error if it threw). */
public interface ResultListener {
    void onResult(String poolName, Runnable task, long costMillis, Throwable error);
}
