/*
 * Schedules work onto the Android main thread through one lazily created Handler bound to the main
 * looper. runOnMainThread runs a task inline when already on the main thread and otherwise hands
 * it to postDelayed with no delay, while postDelayed always queues. isMainThread compares the
 * current thread with the main looper's thread.
 */
package com.meituan.android.recce.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThreadUtils2 {

    /**
     * Created on the first post and shared by all later posts; null until then.
     */
    @Nullable
    public static Handler mainHandler;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5385224439243876682L);
    }

    public static void init() {

    }

    public static void runOnMainThread(Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect = ThreadUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, 9020046)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, 9020046);
            return;
        }

        if (runnable == null) {
            return;
        }

        // Running inline keeps ordering with the caller; a posted task would run only after the
        // current main-thread message finishes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postDelayed(runnable, 0);
        }
    }

    @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH")
    public static void postDelayed(Runnable runnable, long delayMillis) {
        ChangeQuickRedirect changeQuickRedirect = ThreadUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delayMillis)}, null, changeQuickRedirect, 10244967)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delayMillis)}, null, changeQuickRedirect, 10244967);
            return;
        }

        if (runnable == null) {
            return;
        }

        // The second null check inside the lock stops two threads that both saw null from creating
        // two handlers.
        if (mainHandler == null) {
            synchronized (ThreadUtils2.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // Even a zero delay from the main thread queues the task rather than running it
        // immediately.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static boolean isMainThread() {
        ChangeQuickRedirect changeQuickRedirect = ThreadUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2306351)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2306351);
        }

        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
