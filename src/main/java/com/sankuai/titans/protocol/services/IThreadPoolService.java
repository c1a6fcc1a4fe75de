/*
 * ThreadPoolService implements both with the main looper and a cached pool.
 */
package com.sankuai.titans.protocol.services;

/** Threads of the web container: the UI thread and a worker pool. */
public interface IThreadPoolService {
    void executeOnUIThread(Runnable runnable);

    void executeOnThreadPool(Runnable runnable);
}
