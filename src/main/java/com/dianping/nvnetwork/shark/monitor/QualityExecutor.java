/*
 * Lazily created singleton that owns one ScheduledExecutorService from Jarvis, named for the
 * net-quality monitor and given low priority. Callers use it to run Runnables now or after a
 * delay. Every method first offers its call to PatchProxy and returns the redirect's result when
 * one handles it.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class QualityExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile QualityExecutor instance;
    public ScheduledExecutorService executor;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2206207104530521387L);
    }

    /**
     * Double-checked locking on the volatile instance field. The executor is built by the first
     * call that still finds the field null inside the class lock.
     */
    public static QualityExecutor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14722468)) {
            return (QualityExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14722468);
        }
        if (instance == null) {
            synchronized (QualityExecutor.class) {
                if (instance == null) {
                    instance = new QualityExecutor();
                }
            }
        }
        return instance;
    }

    public QualityExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1273253)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1273253);
        } else {
            // Nothing in this class replaces or shuts down the executor, so every task from every
            // caller goes to this same one.
            this.executor = Jarvis.newSingleThreadScheduledExecutor("dianping_nvnetwork_shark_net_quality_monitor", com.sankuai.android.jarvis.ExecutorMonitor.PRIORITY_LOW);
        }
    }

    public void execute(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13895445)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13895445);
        } else {
            // Returns at once. The Runnable runs later on the executor, so callers must not assume
            // it has finished.
            this.executor.execute(runnable);
        }
    }

    /**
     * Runs the Runnable once after the delay, measured in timeUnit. The returned ScheduledFuture
     * can cancel the run or wait for it. A delay of zero or less asks for the earliest run.
     */
    public ScheduledFuture schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        Object[] objArr = {runnable, new Long(delay), timeUnit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1770126) ? (ScheduledFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1770126) : this.executor.schedule(runnable, delay, timeUnit);
    }
}
