/*
 * Singleton factory behind Jarvis: it creates thread pools whose threads get a name, a counter and
 * an optional priority, and it wraps submitted tasks to report runtime exceptions and timings.
 * Three executors are built lazily: an unbounded cached pool of workers, the shared parallel pool
 * proxy sized from the config, and one serial thread. Each is created once, under the instance
 * lock, with a volatile double check. Only the first init call can replace the config, so it must
 * run before obtainExecutor to affect the shared pool's size.
 */
package com.sankuai.android.jarvis;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Jarvis' thread pools: named pools and threads, one shared executor, one serial executor, run-time events. */
final class JarvisCore {
    private static final JarvisCore INSTANCE = new JarvisCore();
    /**
     * An anonymous subclass, so the defaults of the abstract JarvisConfig apply until init
     * supplies another config.
     */
    private volatile JarvisConfig config = new JarvisConfig() {
    };
    private volatile boolean initialized;
    private volatile JarvisThreadPoolProxy shared;
    private volatile Executor serial;
    private volatile ExecutorService backing;
    private volatile boolean debug;
    /**
     * Read afresh each time a wrapped task finishes, so registering or clearing it also affects
     * tasks already queued.
     */
    private volatile Jarvis.RunnableListener runnableListener;

    static JarvisCore getInstance() {
        return INSTANCE;
    }

    /**
     * Same as init(null): marks Jarvis initialised with the current config, after which every init
     * call returns false.
     */
    boolean init() {
        return init(null);
    }

    JarvisConfig config() {
        return config;
    }

    boolean isDebug() {
        return debug;
    }

    void setDebug(boolean on) {
        debug = on;
    }

    /** The real threads the pool proxies run their tasks on. */
    ExecutorService getExecutor() {
        // Double-checked on a volatile field, so a thread that sees backing non-null also sees a
        // fully built pool; its threads are named jarvis-worker-1, jarvis-worker-2 and so on, at
        // background priority.
        if (backing == null) {
            synchronized (this) {
                if (backing == null) {
                    backing = Executors.newCachedThreadPool(factory("jarvis-worker", ExecutorMonitor.PRIORITY_DEFAULT));
                }
            }
        }
        return backing;
    }

    synchronized boolean init(JarvisConfig jarvisConfig) {
        // Only the first call wins and returns true; a null config still uses up that first call
        // and keeps the default.
        if (initialized) {
            return false;
        }
        if (jarvisConfig != null) {
            config = jarvisConfig;
        }
        initialized = true;
        return true;
    }

    ThreadFactory factory(final String name, final ExecutorMonitor monitor) {
        // Each factory has its own counter, so two pools with the same name both number their
        // threads from 1.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Process.setThreadPriority changes the calling thread, so the priority is
                        // set inside the new thread; a null monitor leaves the inherited priority.
                        if (monitor != null) {
                            android.os.Process.setThreadPriority(monitor.threadPriority);
                        }
                        r.run();
                    }
                }, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    private Runnable wrap(final String name, final Runnable task) {
        // The submit time is taken when wrap is called, at execute or at thread creation, so the
        // listener's second value includes the wait in the queue. For example, submitted at 100
        // ms, started at 130 and ended at 180 gives a run time of 50 and a total of 80.
        final long submitted = System.currentTimeMillis();
        return new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    task.run();
                } catch (RuntimeException e) {
                    report(name, e);
                    throw e;
                } finally {
                    Jarvis.RunnableListener l = runnableListener;
                    if (l != null) {
                        long end = System.currentTimeMillis();
                        l.onRunnableEvent(name, end - start, end - submitted);
                    }
                }
            }
        };
    }

    private void report(String name, Throwable e) {
        // Sends each failure to the sink twice: as the text "name: exception" and as a map with
        // pool and error keys. Without a sink nothing is sent.
        EventSink sink = config.getEventSink();
        if (sink != null) {
            sink.onError(name + ": " + e);
            Map<String, Object> data = new HashMap<>();
            data.put("pool", name);
            data.put("error", String.valueOf(e));
            sink.onEvent(data);
        }
    }

    ExecutorService newCachedThreadPool(String name) {
        return newCachedThreadPool(name, null, null);
    }

    ExecutorService newCachedThreadPool(String name, ExecutorMonitor monitor) {
        return newCachedThreadPool(name, null, monitor);
    }

    ExecutorService newCachedThreadPool(String name, ThreadFactory factory, ExecutorMonitor monitor) {
        // Same shape as Executors.newCachedThreadPool: no core threads, an unbounded maximum, a
        // 60-second idle timeout and a hand-off queue. Every task that finds no idle thread
        // therefore gets a new thread.
        return newThreadPoolExecutor(name, 0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), factory, null, monitor);
    }

    ExecutorService newFixedThreadPool(String name, int poolSize) {
        return newFixedThreadPool(name, poolSize, null, null);
    }

    ExecutorService newFixedThreadPool(String name, int poolSize, ExecutorMonitor monitor) {
        return newFixedThreadPool(name, poolSize, null, monitor);
    }

    ExecutorService newFixedThreadPool(String name, int poolSize, ThreadFactory factory, ExecutorMonitor monitor) {
        // Fixed size with an unbounded queue, so tasks wait rather than being rejected while the
        // pool is running.
        return newThreadPoolExecutor(name, poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), factory, null, monitor);
    }

    ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize) {
        return newScheduledThreadPool(name, corePoolSize, null, null);
    }

    ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize, ExecutorMonitor monitor) {
        return newScheduledThreadPool(name, corePoolSize, null, monitor);
    }

    ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize, ThreadFactory factory, ExecutorMonitor monitor) {
        // Scheduled pools are plain ScheduledThreadPoolExecutors, so their tasks are not wrapped
        // and get no error report or timing.
        return new ScheduledThreadPoolExecutor(corePoolSize, factory != null ? factory : factory(name, monitor));
    }

    ExecutorService newSingleThreadExecutor(String name) {
        return newFixedThreadPool(name, 1);
    }

    ExecutorService newSingleThreadExecutor(String name, ExecutorMonitor monitor) {
        return newFixedThreadPool(name, 1, monitor);
    }

    ExecutorService newSingleThreadExecutor(String name, ThreadFactory factory, ExecutorMonitor monitor) {
        return newFixedThreadPool(name, 1, factory, monitor);
    }

    ExecutorService newSingleThreadExecutor(String name, String defaultName, long keepAliveTime) {
        return newSingleThreadExecutor(name, null, defaultName, keepAliveTime);
    }

    /** A single thread that ends after keepAliveTime ms idle; the pool is named defaultName when name is empty. */
    ExecutorService newSingleThreadExecutor(String name, ThreadFactory factory, String defaultName, long keepAliveTime) {
        String n = name == null || name.isEmpty() ? defaultName : name;
        // keepAliveTime is raised to at least 1 ms because allowCoreThreadTimeOut throws on a zero
        // keep-alive. With core time-out allowed, the single thread ends when idle and a new one
        // starts for the next task.
        ThreadPoolExecutor e = newThreadPoolExecutor(n, 1, 1, Math.max(1L, keepAliveTime), TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), factory, null, null);
        e.allowCoreThreadTimeOut(true);
        return e;
    }

    ScheduledExecutorService newSingleThreadScheduledExecutor(String name) {
        return newScheduledThreadPool(name, 1);
    }

    ScheduledExecutorService newSingleThreadScheduledExecutor(String name, ExecutorMonitor monitor) {
        return newScheduledThreadPool(name, 1, monitor);
    }

    ScheduledExecutorService newSingleThreadScheduledExecutor(String name, ThreadFactory factory, ExecutorMonitor monitor) {
        return newScheduledThreadPool(name, 1, factory, monitor);
    }

    Thread newThread(String name, Runnable r) {
        // Threads created here get the same wrapping as pool tasks, so their runtime exceptions
        // are reported and timed under the thread name.
        return new Thread(wrap(name, r), name);
    }

    Thread newThread(ThreadGroup group, Runnable r, String threadName) {
        return new Thread(group, wrap(threadName, r), threadName);
    }

    Thread newThread(ThreadGroup group, Runnable r, String threadName, long stackSize) {
        return new Thread(group, wrap(threadName, r), threadName, stackSize);
    }

    ThreadPoolExecutor newThreadPoolExecutor(final String name, int corePoolSize, int maximumPoolSize, long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory factory, RejectedExecutionHandler handler,
            ExecutorMonitor monitor) {
        // Each pool gets a fresh factory named after it unless a factory is given. It also gets
        // AbortPolicy, which throws RejectedExecutionException, unless a handler is given.
        ThreadFactory f = factory != null ? factory : factory(name, monitor);
        RejectedExecutionHandler h = handler != null ? handler : new ThreadPoolExecutor.AbortPolicy();
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, f, h) {
            @Override
            public void execute(Runnable command) {
                // Wrapping in execute also covers submit, because AbstractExecutorService.submit
                // passes its FutureTask to execute. A FutureTask catches the task's exception
                // itself, though, so only tasks passed straight to execute reach report.
                super.execute(wrap(name, command));
            }
        };
    }

    int getPoolSize() {
        // Counts the threads of the shared pool, or returns 0 before obtainExecutor has built it.
        ThreadPoolExecutor e = shared;
        return e == null ? 0 : e.getPoolSize();
    }

    void registerRunnableListener(Jarvis.RunnableListener listener) {
        runnableListener = listener;
    }

    void unregisterRunnableListener() {
        runnableListener = null;
    }

    /** The shared pool sized by the config. */
    Executor obtainExecutor() {
        if (shared == null) {
            synchronized (this) {
                if (shared == null) {
                    JarvisConfig c = config;
                    // min is at least 1 and max at least min: a config of 0 and 0 gives one thread
                    // and one thread, and 4 and 2 gives four and four.
                    int min = Math.max(1, c.getMinThreads());
                    shared = new JarvisThreadPoolProxy("parallel", min, Math.max(min, c.getMaxPoolSize()),
                            c.getKeepAliveMillis(), TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                            new ResultListener() {
                                @Override
                                public void onResult(String poolName, Runnable task, long costMillis, Throwable error) {
                                    // Only failed tasks reach the sink; the time a task took is
                                    // ignored here.
                                    if (error != null) {
                                        report(poolName, error);
                                    }
                                }
                            });
                }
            }
        }
        return shared;
    }

    Executor obtainSerialExecutor() {
        if (serial == null) {
            synchronized (this) {
                if (serial == null) {
                    // One thread with an unbounded queue, so tasks run strictly in submit order;
                    // this executor is not wrapped, so its failures are not reported.
                    serial = Executors.newSingleThreadExecutor(factory("jarvis-serial", ExecutorMonitor.PRIORITY_DEFAULT));
                }
            }
        }
        return serial;
    }
}
