/*
 * Base class for background tasks that run on an Executor chosen per instance. Tasks made with the
 * no-argument constructor all share one static pool named Paybase-ConcurrentTask and the public
 * queue that feeds it. execute forwards its arguments to executeOnExecutor with whatever executor
 * the field holds at call time.
 */
package com.meituan.android.cashier.bridge.paybase.asynctask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class ConcurrentTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A LinkedBlockingQueue built with no capacity is bounded only by Integer.MAX_VALUE, and every
     * task on the default pool shares this one queue.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    public static final Executor threadPoolExecutor = Jarvis.newThreadPoolExecutor
            ("Paybase-ConcurrentTask", 2, 4, 1L, TimeUnit.SECONDS, workQueue);

    /**
     * Public and non-final, so it may be replaced after construction; execute reads it on each
     * call.
     */
    public Executor executor;

    public ConcurrentTask() {
        // The delegated constructor stores the shared pool before the dispatch check below runs,
        // so the field is set on either branch.
        this(threadPoolExecutor);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11296619)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11296619);
        }
    }

    public ConcurrentTask(Executor executor) {
        if (PatchProxy.isSupport(new Object[] {
                executor
        }, this, changeQuickRedirect, 14583701)) {
            PatchProxy.accessDispatch(new Object[] {
                    executor
            }, this, changeQuickRedirect, 14583701);
            return;
        }
        this.executor = executor;
    }

    public void execute(Params... params) {
        if (PatchProxy.isSupport(new Object[] {
                params
        }, this, changeQuickRedirect, 10937771)) {
            PatchProxy.accessDispatch(new Object[] {
                    params
            }, this, changeQuickRedirect, 10937771);
            return;
        }
        executeOnExecutor(executor, params);
    }
}
