/*
 * Wraps one job for a pool proxy. It runs the job and catches any Throwable so the worker thread
 * survives. It then reports the elapsed time and any error to the listener and calls the drainer.
 * Both calls happen in finally, so they run even when the job throws, and either may be null.
 */
package com.sankuai.android.jarvis;

/** Runs one task of a pool proxy on Jarvis' backing executor, then reports it and frees its slot. */
final class PoolTask implements Runnable {
    private final Runnable job;
    private final String poolName;
    private final JarvisThreadPoolProxy.Drainer drainer;
    private final ResultListener listener;

    PoolTask(Runnable job, String poolName, JarvisThreadPoolProxy.Drainer drainer, ResultListener listener) {
        this.job = job;
        this.poolName = poolName;
        this.drainer = drainer;
        this.listener = listener;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        Throwable error = null;
        try {
            job.run();
        } catch (Throwable t) {
            error = t;
        } finally {
            if (listener != null) {
                listener.onResult(poolName, job, System.currentTimeMillis() - start, error);
            }
            if (drainer != null) {
                drainer.drain();
            }
        }
    }
}
