/*
 * Supplies the web container's threads: UI work runs inline or on the main looper, and background
 * work runs on one named cached pool.
 */
package com.sankuai.titans.adapter.base;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.titans.protocol.services.IThreadPoolService;

import java.util.concurrent.ExecutorService;

/** The web container's threads: the main looper and a Jarvis pool. */
public class ThreadPoolService implements IThreadPoolService {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Jarvis.newCachedThreadPool("titans-pool");

    @Override
    public void executeOnUIThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }

    @Override
    public void executeOnThreadPool(Runnable runnable) {
        pool.execute(runnable);
    }
}
