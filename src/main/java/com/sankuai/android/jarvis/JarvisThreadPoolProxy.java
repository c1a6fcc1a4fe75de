/*
 * Acts as a ThreadPoolExecutor but runs work on the executor obtained from JarvisCore, and caps
 * how many of its commands are dispatched at once at getMaximumPoolSize. execute either passes a
 * command to submitTask, which raises activeTaskCount and wraps the command in a PoolTask with
 * this pool's name, drainer and listener, or parks it in mTaskQueue. QueueDrainer.drain lowers the
 * count and moves queued commands into submitTask until the cap is hit or the queue empties.
 * execute also reports one traffic burst and up to two backlog levels to PoolMonitor, and in
 * "parallel" mode keeps a keep-alive future scheduled while commands wait.
 */
package com.sankuai.android.jarvis;

import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class JarvisThreadPoolProxy extends ThreadPoolExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Commands handed to the shared executor and not yet matched by a drain call; compared against
     * getMaximumPoolSize and returned by getActiveCount and getPoolSize.
     */
    public AtomicInteger activeTaskCount;
    @Keep
    public BlockingQueue<Runnable> mTaskQueue;
    public String poolName;
    public ResultListener callback;
    /**
     * True only when the pool name equals "parallel"; gates keep-alive scheduling in execute and
     * in drain.
     */
    public boolean parallelMode;
    public Drainer drainer;
    /**
     * Starts at 0 and becomes 1 after the first reported burst, which turns window counting in
     * execute off; nothing in this class lowers it.
     */
    public volatile int throttleLevel;
    /**
     * elapsedRealtime at which the current 5 second counting window opened; 0 means no window has
     * been opened yet.
     */
    public volatile long windowStartTime;
    public AtomicInteger windowTaskCount;
    /**
     * Raised by one per backlog report; execute stops checking backlog once it reaches 2.
     */
    public AtomicInteger alertLevel;
    private static final int TRAFFIC_THRESHOLD = 300;
    private static final int BACKLOG_THRESHOLD_L1 = 100;
    private static final int BACKLOG_THRESHOLD_L2 = 200;
    /**
     * Pending keep-alive from PoolMonitor while commands wait in parallel mode, null when none is
     * scheduled; read outside queueLock and checked again inside it before being set.
     */
    public volatile ScheduledFuture<?> keepAliveFuture;
    private static final int KEEP_ALIVE_SECONDS = 60;
    /**
     * Guards the check-then-offer in execute, the poll in drain, and the creation and clearing of
     * keepAliveFuture.
     */
    public Object queueLock;

    static {
        PaladinFacade.recordId(4107797958742721395L);
    }

    public JarvisThreadPoolProxy(String pool, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> taskQueue, ResultListener listener) {
        // The superclass gets a SynchronousQueue, not taskQueue; this class's execute never calls
        // super.execute, so commands go to mTaskQueue or to the JarvisCore executor.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new SynchronousQueue<Runnable>());
        Object[] objArr = {pool, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, taskQueue, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect, accessDispatch handles the call and none
        // of the fields below are initialised.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5173604)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5173604);
            return;
        }
        this.windowTaskCount = new AtomicInteger();
        this.alertLevel = new AtomicInteger();
        this.queueLock = new Object();
        this.keepAliveFuture = null;
        this.poolName = pool;
        this.activeTaskCount = new AtomicInteger(0);
        this.drainer = new QueueDrainer();
        // taskQueue is kept only if it is a PriorityBlockingQueue; see setTaskQueue.
        setTaskQueue(taskQueue);
        this.callback = listener;
        this.parallelMode = TextUtils.equals("parallel", pool);
    }

    @Override // java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.Executor
    public void execute(Runnable command) {
        int submitCount;
        Object[] objArr = {command};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6241165)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6241165);
            return;
        }
        // After shutdown, commands are dropped without a RejectedExecutionException.
        if (isShutdown()) {
            return;
        }
        // counts submissions per 5 second window and reports a burst once
        if (this.throttleLevel < 1) {
            if (this.windowStartTime == 0) {
                this.windowStartTime = SystemClock.elapsedRealtime();
            }
            if (SystemClock.elapsedRealtime() - this.windowStartTime <= 5000) {
                this.windowTaskCount.incrementAndGet();
            } else {
                if (this.windowTaskCount.get() > TRAFFIC_THRESHOLD) {
                    this.throttleLevel++;
                    if (JarvisCore.getInstance().isDebug()) {
                        PoolMonitor.logTaskBurst(this.poolName, this.windowTaskCount.get());
                    }
                    PoolMonitor.reportTaskBurst(this.poolName, this.windowTaskCount.get());
                }
                this.windowTaskCount.set(0);
                this.windowStartTime = SystemClock.elapsedRealtime();
            }
        }
        // Queue instead of dispatching when the cap is reached or commands are already waiting, so
        // new commands do not bypass queued ones; submitCount records the branch so dispatch
        // happens outside the lock.
        synchronized (this.queueLock) {
            if (this.activeTaskCount.get() >= getMaximumPoolSize() || !this.mTaskQueue.isEmpty()) {
                this.mTaskQueue.offer(command);
                submitCount = 1;
            } else {
                submitCount = 0;
            }
        }
        if (submitCount != 0) {
            // Backlog rises one level per call: level 0 reports at 100 queued commands, level 1 at
            // 200. The size is read again for each log and report, so it can differ from the value
            // that passed the check.
            if (this.alertLevel.get() < 2) {
                if (this.alertLevel.get() == 0 && this.mTaskQueue.size() >= BACKLOG_THRESHOLD_L1) {
                    this.alertLevel.incrementAndGet();
                    if (JarvisCore.getInstance().isDebug()) {
                        PoolMonitor.logQueueBacklog(this.poolName, this.mTaskQueue.size());
                    }
                    PoolMonitor.reportQueueBacklog(this.poolName, this.mTaskQueue.size());
                } else if (this.alertLevel.get() == 1 && this.mTaskQueue.size() >= BACKLOG_THRESHOLD_L2) {
                    this.alertLevel.incrementAndGet();
                    if (JarvisCore.getInstance().isDebug()) {
                        PoolMonitor.logQueueBacklog(this.poolName, this.mTaskQueue.size());
                    }
                    PoolMonitor.reportQueueBacklog(this.poolName, this.mTaskQueue.size());
                }
            }
            // In parallel mode a keep-alive of KEEP_ALIVE_SECONDS is scheduled once commands wait;
            // the null check is repeated under queueLock so concurrent callers do not both
            // schedule one.
            if (this.parallelMode && this.keepAliveFuture == null) {
                synchronized (this.queueLock) {
                    if (this.keepAliveFuture == null) {
                        this.keepAliveFuture = PoolMonitor.scheduleKeepAlive(KEEP_ALIVE_SECONDS);
                    }
                }
                return;
            }
            return;
        }
        // Cap not reached and queue empty: dispatch at once.
        submitTask(command);
    }

    /**
     * Drainer bound to its enclosing pool; the constructor stores one instance in drainer, and
     * submitTask passes it to every PoolTask.
     */
    public class QueueDrainer implements Drainer {
        public ChangeQuickRedirect changeQuickRedirect;

        public QueueDrainer() {
            Object[] objArr = {JarvisThreadPoolProxy.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11943420)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11943420);
            }
        }

        @Override // com.sankuai.android.jarvis.JarvisThreadPoolProxy.Drainer
        public void drain() {
            Runnable item;
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7037472)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7037472);
                return;
            }
            // Each call first frees one slot, then refills slots from the queue while the count
            // stays below the maximum.
            JarvisThreadPoolProxy.getActiveTaskCounter(JarvisThreadPoolProxy.this).decrementAndGet();
            while (JarvisThreadPoolProxy.getActiveTaskCounter(JarvisThreadPoolProxy.this).get() < JarvisThreadPoolProxy.this.getMaximumPoolSize()) {
                synchronized (JarvisThreadPoolProxy.getQueueLock(JarvisThreadPoolProxy.this)) {
                    item = JarvisThreadPoolProxy.getTaskQueue(JarvisThreadPoolProxy.this).poll();
                    // Taking a command out in parallel mode cancels the pending keep-alive,
                    // allowing interruption, and clears it, all under the same lock execute uses.
                    if (item != null && JarvisThreadPoolProxy.isParallelMode(JarvisThreadPoolProxy.this) && JarvisThreadPoolProxy.getKeepAliveFuture(JarvisThreadPoolProxy.this) != null) {
                        JarvisThreadPoolProxy.getKeepAliveFuture(JarvisThreadPoolProxy.this).cancel(true);
                        JarvisThreadPoolProxy.setKeepAliveFuture(JarvisThreadPoolProxy.this, null);
                    }
                }
                // An empty queue ends the loop with slots still free. forwardTask runs outside the
                // lock and raises the count, which is what otherwise stops the loop: with a
                // maximum of 2 and 2 active, drain drops to 1, submits one command, returns to 2
                // and exits.
                if (item == null) {
                    break;
                }
                JarvisThreadPoolProxy.forwardTask(JarvisThreadPoolProxy.this, item);
            }
            // If commands still wait once the slots are full, parallel mode schedules a fresh
            // keep-alive, checked again under queueLock.
            if (JarvisThreadPoolProxy.isParallelMode(JarvisThreadPoolProxy.this) && JarvisThreadPoolProxy.getKeepAliveFuture(JarvisThreadPoolProxy.this) == null && !JarvisThreadPoolProxy.getTaskQueue(JarvisThreadPoolProxy.this).isEmpty()) {
                synchronized (JarvisThreadPoolProxy.getQueueLock(JarvisThreadPoolProxy.this)) {
                    if (JarvisThreadPoolProxy.getKeepAliveFuture(JarvisThreadPoolProxy.this) == null) {
                        JarvisThreadPoolProxy.setKeepAliveFuture(JarvisThreadPoolProxy.this, PoolMonitor.scheduleKeepAlive(JarvisThreadPoolProxy.KEEP_ALIVE_SECONDS));
                    }
                }
            }
        }
    }

    public final void submitTask(Runnable job) {
        Object[] objArr = {job};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16150604)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16150604);
            return;
        }
        // The count rises only here and falls only in QueueDrainer.drain.
        this.activeTaskCount.incrementAndGet();
        // Runs on the executor from JarvisCore, not on this ThreadPoolExecutor's threads.
        JarvisCore.getInstance().getExecutor().execute(new PoolTask(job, this.poolName, this.drainer, this.callback));
    }

    public final void setTaskQueue(BlockingQueue<Runnable> taskQueue) {
        Object[] objArr = {taskQueue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11109107)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11109107);
        } else if (taskQueue instanceof PriorityBlockingQueue) {
            this.mTaskQueue = taskQueue;
        } else {
            this.mTaskQueue = new LinkedBlockingQueue();
        }
    }

    /**
     * These static accessors let QueueDrainer reach the pool's fields and submitTask.
     */
    public static AtomicInteger getActiveTaskCounter(JarvisThreadPoolProxy proxy) {
        return proxy.activeTaskCount;
    }

    public static Object getQueueLock(JarvisThreadPoolProxy proxy) {
        return proxy.queueLock;
    }

    public static BlockingQueue<Runnable> getTaskQueue(JarvisThreadPoolProxy proxy) {
        return proxy.mTaskQueue;
    }

    public static boolean isParallelMode(JarvisThreadPoolProxy proxy) {
        return proxy.parallelMode;
    }

    public static ScheduledFuture<?> getKeepAliveFuture(JarvisThreadPoolProxy proxy) {
        return proxy.keepAliveFuture;
    }

    public static ScheduledFuture<?> setKeepAliveFuture(JarvisThreadPoolProxy proxy, ScheduledFuture<?> future) {
        proxy.keepAliveFuture = future;
        return future;
    }

    public static void forwardTask(JarvisThreadPoolProxy proxy, Runnable runnable) {
        proxy.submitTask(runnable);
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public List<Runnable> shutdownNow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8961582)) {
            return (List<Runnable>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8961582);
        }
        // The superclass list is discarded; the result holds only commands drained from
        // mTaskQueue, not those already handed to the JarvisCore executor.
        super.shutdownNow();
        ArrayList<Runnable> unfinishedTasks = new ArrayList<>();
        this.mTaskQueue.drainTo(unfinishedTasks);
        return unfinishedTasks;
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public int getActiveCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4313977)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4313977)).intValue();
        }
        // Dispatched-but-undrained count, not a thread count.
        return this.activeTaskCount.get();
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public int getPoolSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15295222)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15295222)).intValue();
        }
        // Same value as getActiveCount.
        return this.activeTaskCount.get();
    }

    @Override // java.util.concurrent.ExecutorService, java.util.concurrent.ThreadPoolExecutor
    public void shutdown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13724408)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13724408);
        } else {
            super.shutdown();
        }
    }

    /**
     * Hook passed to each PoolTask; QueueDrainer is the implementation this class installs.
     */
    public interface Drainer {
        void drain();
    }
}
