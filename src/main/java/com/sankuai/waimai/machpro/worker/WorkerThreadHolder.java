/*
 * Lazily creates one started HandlerThread for the process; handlers built on its looper all run
 * on that single thread.
 */
package com.sankuai.waimai.machpro.worker;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * @Description 单例的worker线程持有器
 */

public class WorkerThreadHolder {
    public static volatile WorkerThreadHolder instance;

    public HandlerThread workerThread;

    public WorkerThreadHolder() {
        this.workerThread = new HandlerThread("mach_pro_worker_thread");
        // The thread is started in the constructor so getLooper returns a ready looper instead of
        // null.
        workerThread.start();
    }

    public static WorkerThreadHolder getInstance() {
        if (null == instance) {
            synchronized (WorkerThreadHolder.class) {
                if (null == instance) {
                    instance = new WorkerThreadHolder();
                }
            }
        }
        return instance;
    }

    public Looper getLooper() {
        return workerThread.getLooper();
    }
}
