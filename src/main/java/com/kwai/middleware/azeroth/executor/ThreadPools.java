/*
 * Keeps one process-wide pair of executors and builds further pools on request. The pair is
 * created lazily through the holder class on the first getInstance call. execute submits tasks to
 * the fixed-size default pool, and createPool builds independent pools that use the same naming
 * and idle-timeout scheme.
 */
package com.kwai.middleware.azeroth.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPools {
    private final ThreadPoolExecutor defaultPool;
    private final ThreadPoolExecutor cachedPool;

    public static ThreadPools getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes the holder class only on first access and does so once, so construction
     * is lazy and happens a single time even under concurrent calls.
     */
    public static class SingletonHolder {
        public static final ThreadPools instance = new ThreadPools();
    }

    private ThreadPools() {
        int cpuCore = Runtime.getRuntime().availableProcessors();
        // With 4 cores this gives 8 core threads and a maximum of 8. Because the queue is
        // unbounded, the pool never grows past its core size.
        int maxThreadNum = cpuCore * 2;
        long keepAliveTime = 3L;

        defaultPool = new ThreadPoolExecutor(maxThreadNum, maxThreadNum,
                keepAliveTime, TimeUnit.MINUTES,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("azeroth-global-default-pool"));
        // Idle core threads end after 3 minutes, so an unused pool holds no threads.
        defaultPool.allowCoreThreadTimeOut(true);

        // Zero core threads and a direct hand-off queue mean each task goes to an idle thread or
        // to a new one. Idle threads end after 60 seconds.
        cachedPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new NamedThreadFactory("azeroth-global-cached-pool"));
    }

    public static void execute(Runnable r) {
        ThreadPools.getInstance().defaultPool.execute(r);
    }

    /**
     * The count is used for both the core and maximum sizes. A value below 1 makes the
     * ThreadPoolExecutor constructor throw IllegalArgumentException.
     */
    public static ThreadPoolExecutor createPool(String name, int cpuCore) {
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(cpuCore, cpuCore,
                1, TimeUnit.MINUTES,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
        tpe.allowCoreThreadTimeOut(true);
        return tpe;
    }
}
