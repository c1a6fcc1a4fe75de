/*
 * Static facade that creates threads, thread pools and executors and registers a runnable
 * listener, with the work done by the JarvisCore singleton. Every public method first boxes its
 * arguments into an Object array and passes them, with its own integer id, to PatchProxy.isSupport
 * against changeQuickRedirect. When that returns true, the method returns
 * PatchProxy.accessDispatch's result cast to its own return type and never reaches JarvisCore.
 * Otherwise it forwards to JarvisCore.getInstance(). Several overloads that lack a ThreadFactory,
 * RejectedExecutionHandler or ExecutorMonitor fill those positions with null in a fuller core
 * call.
 */
package com.sankuai.android.jarvis;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * All members are static, and changeQuickRedirect is the only state the class keeps.
 */
public final class Jarvis {

    /**
     * Every method hands this to PatchProxy as the redirect; when PatchProxy.isSupport reports
     * support for a method's id, that method's JarvisCore path is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-2632134932749495230L);
    }

    /**
     * Callback that registerRunnableListener passes straight to JarvisCore; each event carries a
     * name and two long timings. unregisterRunnableListener takes no listener argument, so the
     * caller does not pick which one is removed.
     */
    public interface RunnableListener {

        void onRunnableEvent(String name, long executeTime, long totalTime);
    }

    /**
     * Calls JarvisCore.init() with no config and returns its boolean unchanged; init(JarvisConfig)
     * is the non-deprecated path.
     */
    @Deprecated
    public static boolean init() {
        // With no arguments, an empty array is checked, and null stands for the missing instance
        // because the method is static. The dispatched value is cast to Boolean and unboxed, so a
        // patched result must be a non-null Boolean or booleanValue() throws NullPointerException.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6333513)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6333513))
                .booleanValue();
        }
        return JarvisCore.getInstance().init();
    }

    /**
     * Forwards the config object unchanged to JarvisCore.init(JarvisConfig) and returns that
     * boolean as is.
     */
    public static boolean init(JarvisConfig jarvisConfig) {
        if (PatchProxy.isSupport(new Object[] {jarvisConfig}, null, changeQuickRedirect, 7172664)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] {jarvisConfig}, null, changeQuickRedirect,
                7172664)).booleanValue();
        }
        return JarvisCore.getInstance().init(jarvisConfig);
    }

    /**
     * Cached-pool variants work as follows: the name alone goes to the one-argument core method,
     * the monitor variant forwards both arguments, and the factory variant calls a three-argument
     * core method.
     */
    public static ExecutorService newCachedThreadPool(String name) {
        if (PatchProxy.isSupport(new Object[] {name}, null, changeQuickRedirect, 7183731)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[] {name}, null, changeQuickRedirect,
                7183731);
        }
        return JarvisCore.getInstance().newCachedThreadPool(name);
    }

    public static ExecutorService newCachedThreadPool(String name, ExecutorMonitor monitor) {
        if (PatchProxy.isSupport(new Object[] {name, monitor}, null, changeQuickRedirect, 7971235)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[] {name, monitor}, null, changeQuickRedirect,
                7971235);
        }
        return JarvisCore.getInstance().newCachedThreadPool(name, monitor);
    }

    public static ExecutorService newCachedThreadPool(String name, ThreadFactory factory) {
        if (PatchProxy.isSupport(new Object[] {name, factory}, null, changeQuickRedirect, 11028007)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[] {name, factory}, null, changeQuickRedirect,
                11028007);
        }
        // The core's third argument is null here; the scheduled and single-thread factory variants
        // below use the same trailing null.
        return JarvisCore.getInstance().newCachedThreadPool(name, factory, null);
    }

    /**
     * Fixed-pool variants mirror the cached ones and add poolSize. It is boxed as Integer only for
     * the patch array and reaches JarvisCore as a plain int, with no range check in this class.
     */
    public static ExecutorService newFixedThreadPool(String name, int poolSize) {
        if (PatchProxy.isSupport(new Object[] {name, new Integer(poolSize)}, null, changeQuickRedirect, 8986000)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[] {name, new Integer(poolSize)}, null,
                changeQuickRedirect, 8986000);
        }
        return JarvisCore.getInstance().newFixedThreadPool(name, poolSize);
    }

    public static ExecutorService newFixedThreadPool(String name, int poolSize, ExecutorMonitor monitor) {
        if (PatchProxy.isSupport(new Object[] {name, new Integer(poolSize), monitor}, null, changeQuickRedirect,
            2612902)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[] {name, new Integer(poolSize), monitor},
                null, changeQuickRedirect, 2612902);
        }
        return JarvisCore.getInstance().newFixedThreadPool(name, poolSize, monitor);
    }

    public static ExecutorService newFixedThreadPool(String name, int poolSize, ThreadFactory factory) {
        if (PatchProxy.isSupport(new Object[] {name, new Integer(poolSize), factory}, null, changeQuickRedirect,
            14379710)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[] {name, new Integer(poolSize), factory},
                null, changeQuickRedirect, 14379710);
        }
        // Factory variant: name, poolSize and factory go through, and null fills the fourth core
        // argument.
        return JarvisCore.getInstance().newFixedThreadPool(name, poolSize, factory, null);
    }

    /**
     * Scheduled-pool variants return a ScheduledExecutorService and forward corePoolSize
     * unchanged; the factory variant again adds a trailing null.
     */
    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize) {
        if (PatchProxy.isSupport(new Object[] {name, new Integer(corePoolSize)}, null, changeQuickRedirect,
            7032796)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[] {name, new Integer(corePoolSize)},
                null, changeQuickRedirect, 7032796);
        }
        return JarvisCore.getInstance().newScheduledThreadPool(name, corePoolSize);
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize,
            ExecutorMonitor monitor) {
        if (PatchProxy.isSupport(new Object[] {name, new Integer(corePoolSize), monitor}, null, changeQuickRedirect,
            6723112)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(
                new Object[] {name, new Integer(corePoolSize), monitor}, null, changeQuickRedirect, 6723112);
        }
        return JarvisCore.getInstance().newScheduledThreadPool(name, corePoolSize, monitor);
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize,
            ThreadFactory factory) {
        if (PatchProxy.isSupport(new Object[] {name, new Integer(corePoolSize), factory}, null, changeQuickRedirect,
            3611014)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(
                new Object[] {name, new Integer(corePoolSize), factory}, null, changeQuickRedirect, 3611014);
        }
        return JarvisCore.getInstance().newScheduledThreadPool(name, corePoolSize, factory, null);
    }

    /**
     * Single-thread variants take the name alone, the name with a monitor, or the name with a
     * factory plus a trailing null, and each returns a plain ExecutorService.
     */
    public static ExecutorService newSingleThreadExecutor(String name) {
        if (PatchProxy.isSupport(new Object[] {name}, null, changeQuickRedirect, 14181236)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[] {name}, null, changeQuickRedirect,
                14181236);
        }
        return JarvisCore.getInstance().newSingleThreadExecutor(name);
    }

    public static ExecutorService newSingleThreadExecutor(String name,
            ExecutorMonitor monitor) {
        if (PatchProxy.isSupport(new Object[]{name, monitor}, null, changeQuickRedirect, 4625924)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[]{name, monitor}, null, changeQuickRedirect, 4625924);
        }
        return JarvisCore.getInstance().newSingleThreadExecutor(name, monitor);
    }

    public static ExecutorService newSingleThreadExecutor(String name,
            ThreadFactory factory) {
        if (PatchProxy.isSupport(new Object[]{name, factory}, null, changeQuickRedirect, 16439215)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[]{name, factory}, null, changeQuickRedirect, 16439215);
        }
        return JarvisCore.getInstance().newSingleThreadExecutor(name, factory, null);
    }

    /**
     * Passes defaultName and keepAliveTime to JarvisCore as given. No TimeUnit comes with
     * keepAliveTime, and keepAliveTime is boxed as Long only for the patch array.
     */
    public static ExecutorService newSingleThreadExecutor(String name, String defaultName,
            long keepAliveTime) {
        if (PatchProxy.isSupport(new Object[]{name, defaultName, new Long(keepAliveTime)}, null, changeQuickRedirect, 3871236)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[]{name, defaultName, new Long(keepAliveTime)}, null, changeQuickRedirect, 3871236);
        }
        return JarvisCore.getInstance().newSingleThreadExecutor(name, defaultName, keepAliveTime);
    }

    /**
     * Same as the previous overload with a ThreadFactory inserted after name; the order name,
     * factory, defaultName, keepAliveTime is kept in both the patch array and the core call.
     */
    public static ExecutorService newSingleThreadExecutor(String name,
            ThreadFactory factory, String defaultName, long keepAliveTime) {
        if (PatchProxy.isSupport(new Object[]{name, factory, defaultName, new Long(keepAliveTime)}, null, changeQuickRedirect, 671759)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[]{name, factory, defaultName, new Long(keepAliveTime)}, null, changeQuickRedirect, 671759);
        }
        return JarvisCore.getInstance().newSingleThreadExecutor(name, factory, defaultName, keepAliveTime);
    }

    /**
     * Single-thread scheduled variants follow the same pattern: name only, name with monitor, or
     * name with factory and a null third core argument.
     */
    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name) {
        if (PatchProxy.isSupport(new Object[] {name}, null, changeQuickRedirect, 1502399)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[] {name}, null, changeQuickRedirect,
                1502399);
        }
        return JarvisCore.getInstance().newSingleThreadScheduledExecutor(name);
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name,
            ExecutorMonitor monitor) {
        if (PatchProxy.isSupport(new Object[]{name, monitor}, null, changeQuickRedirect, 5203938)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[]{name, monitor}, null, changeQuickRedirect, 5203938);
        }
        return JarvisCore.getInstance().newSingleThreadScheduledExecutor(name, monitor);
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name,
            ThreadFactory factory) {
        if (PatchProxy.isSupport(new Object[]{name, factory}, null, changeQuickRedirect, 8379291)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[]{name, factory}, null, changeQuickRedirect, 8379291);
        }
        return JarvisCore.getInstance().newSingleThreadScheduledExecutor(name, factory, null);
    }

    /**
     * Returns the Thread that JarvisCore builds from a name and a Runnable; here the name comes
     * first, whereas the ThreadGroup overloads take the Runnable before threadName.
     */
    public static Thread newThread(String name, Runnable r) {
        if (PatchProxy.isSupport(new Object[] {name, r}, null, changeQuickRedirect, 5467048)) {
            return (Thread) PatchProxy.accessDispatch(new Object[] {name, r}, null, changeQuickRedirect,
                5467048);
        }
        return JarvisCore.getInstance().newThread(name, r);
    }

    /**
     * Parameters follow the order of the Thread(ThreadGroup, Runnable, String) constructor and go
     * to JarvisCore unchanged.
     */
    public static Thread newThread(ThreadGroup group, Runnable r, String threadName) {
        if (PatchProxy.isSupport(new Object[] {group, r, threadName}, null, changeQuickRedirect, 2624746)) {
            return (Thread) PatchProxy.accessDispatch(new Object[] {group, r, threadName}, null, changeQuickRedirect,
                2624746);
        }
        return JarvisCore.getInstance().newThread(group, r, threadName);
    }

    /**
     * Adds stackSize, boxed as Long for the patch check; the order matches Thread(ThreadGroup,
     * Runnable, String, long).
     */
    public static Thread newThread(ThreadGroup group, Runnable r, String threadName,
            long stackSize) {
        if (PatchProxy.isSupport(new Object[]{group, r, threadName, new Long(stackSize)}, null, changeQuickRedirect, 8509283)) {
            return (Thread) PatchProxy.accessDispatch(new Object[]{group, r, threadName, new Long(stackSize)}, null, changeQuickRedirect, 8509283);
        }
        return JarvisCore.getInstance().newThread(group, r, threadName, stackSize);
    }

    /**
     * All five newThreadPoolExecutor overloads call the same nine-argument core method, whose last
     * three positions the full overload fills with factory, handler and monitor. This overload
     * takes none of them, so it sends null, null, null after workQueue. The other parameters keep
     * the ThreadPoolExecutor constructor's order, led by name.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        if (PatchProxy.isSupport(new Object[] {name, new Integer(corePoolSize), new Integer(maximumPoolSize),
            new Long(keepAliveTime), unit, workQueue}, null, changeQuickRedirect, 12664653)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[] {name, new Integer(corePoolSize),
                new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue}, null, changeQuickRedirect,
                12664653);
        }
        return JarvisCore.getInstance().newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, null, null, null);
    }

    /**
     * Monitor-only variant: sends null, null, monitor, so the core gets no factory or handler.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ExecutorMonitor monitor) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, monitor}, null, changeQuickRedirect, 12283817)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, monitor}, null, changeQuickRedirect, 12283817);
        }
        return JarvisCore.getInstance().newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, null, null, monitor);
    }

    /**
     * Factory-only variant: sends factory, null, null, so no handler or monitor is given.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory factory) {
        if (PatchProxy
            .isSupport(new Object[] {name, new Integer(corePoolSize), new Integer(maximumPoolSize),
                new Long(keepAliveTime), unit, workQueue, factory}, null, changeQuickRedirect, 16630608)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[] {name, new Integer(corePoolSize),
                new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, factory}, null,
                changeQuickRedirect, 16630608);
        }
        return JarvisCore.getInstance().newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, factory, null, null);
    }

    /**
     * Factory and handler are given here, and only the monitor position is null.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory factory,
            RejectedExecutionHandler handler) {
        if (PatchProxy.isSupport(new Object[] {name, new Integer(corePoolSize), new Integer(maximumPoolSize),
            new Long(keepAliveTime), unit, workQueue, factory, handler}, null, changeQuickRedirect, 5326054)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[] {name, new Integer(corePoolSize),
                new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, factory, handler}, null,
                changeQuickRedirect, 5326054);
        }
        return JarvisCore.getInstance().newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, factory, handler, null);
    }

    /**
     * Only this overload fills all nine core arguments; each other newThreadPoolExecutor overload
     * is this call with some of the last three positions set to null.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory factory,
            RejectedExecutionHandler handler, ExecutorMonitor monitor) {
        if (PatchProxy.isSupport(
            new Object[] {name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit,
                workQueue, factory, handler, monitor}, null, changeQuickRedirect, 15863560)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[] {name, new Integer(corePoolSize),
                new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, factory, handler, monitor},
                null, changeQuickRedirect, 15863560);
        }
        return JarvisCore.getInstance().newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, factory, handler, monitor);
    }

    /**
     * Returns the int from JarvisCore.getPoolSize(); when patched, the dispatched value is cast to
     * Integer and unboxed, so it must not be null.
     */
    public static int getPoolSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15708667)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15708667))
                .intValue();
        }
        return JarvisCore.getInstance().getPoolSize();
    }

    public static void registerRunnableListener(@NonNull RunnableListener runnableListener) {
        if (PatchProxy.isSupport(new Object[] {runnableListener}, null, changeQuickRedirect, 544252)) {
            PatchProxy.accessDispatch(new Object[] {runnableListener}, null, changeQuickRedirect, 544252);
            // Without this return the core registration would also run after a patched dispatch; a
            // void method has no value to return, so it needs an explicit return.
            return;
        }
        JarvisCore.getInstance().registerRunnableListener(runnableListener);
    }

    /**
     * Takes no argument, so the caller cannot name which listener to remove; JarvisCore decides
     * that.
     */
    public static void unregisterRunnableListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2591637)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2591637);
            // Same early return as in registerRunnableListener, so a patched call skips the core.
            return;
        }
        JarvisCore.getInstance().unregisterRunnableListener();
    }

    /**
     * Returns JarvisCore's executor typed as a plain Executor, so callers see only execute and no
     * shutdown methods.
     */
    public static Executor obtainExecutor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3312904)) {
            return (Executor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3312904);
        }
        return JarvisCore.getInstance().obtainExecutor();
    }

    /**
     * Counterpart of obtainExecutor for the serial executor, also typed as plain Executor and
     * using the same patch-then-core pattern.
     */
    public static Executor obtainSerialExecutor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13197994)) {
            return (Executor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13197994);
        }
        return JarvisCore.getInstance().obtainSerialExecutor();
    }
}
