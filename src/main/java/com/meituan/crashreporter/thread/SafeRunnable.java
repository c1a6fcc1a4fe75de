/*
 * Runs a subclass's execute() inside run() and reports any Throwable it throws to CrashReporter
 * instead of letting it reach the calling thread; run() is final, so the work goes in execute().
 */
package com.meituan.crashreporter.thread;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SafeRunnable implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void execute();

    @Override
    public final void run() {
        // When PatchProxy.isSupport is true, the call goes to accessDispatch and execute() is not
        // run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8832224)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8832224);
            return;
        }
        try {
            execute();
        } catch (Throwable e) {
            CrashReporter.reportException(e, 1, "safeRun", false);
        }
    }
}
