/*
 * Holds the scheduling state of one timer owner (an executor, a one-shot and a repeating
 * ScheduledFuture, a listener and its Mach) and tears all of it down in one place. Teardown comes
 * in through onActivityDestroyed or onDestroy, which get release onto the main thread, either by
 * calling it directly or by posting releaseTimer to mainHandler. release detaches the controller
 * from its Mach and from ActivityLifecycleDispatcher, cancels both futures, shuts the executor
 * down and drops the listener.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface.timer;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.lifecycle.ActivityLifecycleDispatcher;
import com.sankuai.waimai.mach.lifecycle.LifecycleAdapter;
import com.sankuai.waimai.mach.lifecycle.LifecycleObserver;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class TimerController extends LifecycleAdapter implements LifecycleObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(9096505222995337937L);
    }

    public Mach mach;

    public interface Listener {
    }

    public ScheduledExecutorService executor;
    /**
     * Shared by every controller and bound to the main looper at class load, so a post from any
     * thread runs on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public ScheduledFuture<?> pendingTask;
    public ScheduledFuture<?> repeatingTask;
    public Listener listener;

    @Override
    public void onActivityDestroyed() {
        ChangeQuickRedirect changeQuickRedirect = TimerController.changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs
        // instead and the body is skipped; the same guard opens each method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12821695)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12821695);
            return;
        }

        super.onActivityDestroyed();
        onDestroy();
    }

    public Mach getMach() {
        return mach;
    }

    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect = TimerController.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1777705)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1777705);
            return;
        }

        // release must run on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the release is deferred, so it may still be pending when
            // onDestroy returns.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    releaseTimer(TimerController.this);
                }
            });
        } else {
            release();
        }
    }

    public final void release() {
        ChangeQuickRedirect changeQuickRedirect = TimerController.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1086769)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1086769);
            return;
        }

        // Clearing mach makes getMach return null, so TimerRegistry.destroyTimersOf no longer
        // matches this controller.
        if (mach != null) {
            mach.unregisterLifecycleObserver(this);
            mach = null;
        }
        ActivityLifecycleDispatcher.getInstance().removeObserver(this);
        if (pendingTask != null) {
            // cancel(true) also interrupts a task that is already running; the null checks and
            // repeatable cancel and shutdown let release run more than once without failing.
            pendingTask.cancel(true);
        }

        if (repeatingTask != null) {
            repeatingTask.cancel(true);
        }

        if (executor != null) {
            // Runs after both futures are cancelled; shutdown only stops new submissions.
            executor.shutdown();
        }

        listener = null;
    }

    public static void releaseTimer(TimerController timerController) {
        timerController.release();
    }
}
