/*
 * Keeps one lazily created single-thread executor for monitor reporting and runs posted tasks on
 * it. Every posted task is wrapped so that any Throwable it throws is caught and logged instead of
 * escaping to the executor. Each method first asks PatchProxy whether a dispatch target exists for
 * its method ID; if one does, the call is delegated there and the rest of the body is skipped.
 */
package com.meituan.android.mrn.monitor;

import com.facebook.common.logging.FLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class MonitorThreadService {

    /**
     * Volatile so that a thread reading this field outside the lock sees a fully constructed
     * executor once another thread has assigned it.
     */
    public static volatile ExecutorService executor;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ExecutorService getExecutor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MonitorThreadService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6877709)) {
            return (ExecutorService) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6877709);
        }
        // Double-checked locking: the unlocked check keeps later calls cheap, and the second check
        // under the class lock stops two racing first callers from each creating a thread.
        if (executor == null) {
            synchronized (MonitorThreadService.class) {
                if (executor == null) {
                    executor = Jarvis.newSingleThreadExecutor("MRNMonitorReportThread");
                }
            }
        }
        return executor;
    }

    public static void postTask(Runnable task) {
        Object[] args = {task};
        ChangeQuickRedirect changeQuickRedirect = MonitorThreadService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2503298)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2503298);
            return;
        }
        final Runnable runnable = task;
        // A null task returns here without being submitted, so getExecutor is not called and no
        // thread is created for it.
        if (runnable == null) {
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The null check inside repeats the one above, because the anonymous class
                // captures the same final reference.
                try {
                    Runnable r = runnable;
                    if (r != null) {
                        r.run();
                    }
                } catch (Throwable e) {
                    FLog.e("MRNMonitorThreadService", "Runnable.run error:", e);
                }
            }
        });
    }
}
