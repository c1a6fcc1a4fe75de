/*
 * Routes work either to the main thread, through a shared Handler, or to one shared background
 * pool. runOnMainThread runs the task inline when already on the main thread and otherwise posts
 * it to the head or tail of the main queue. runInBackground queues onto the pool, and isAvailable
 * reports whether that pool has been shut down. Both shared objects are created once when the
 * class loads.
 */
package com.sankuai.waimai.machpro.util;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ExecutorService warmExecutor;
    public static final Handler mainHandler;

    static {
        PaladinFacade.recordId(7851504281470507384L);
        mainHandler = ErrorReporter.getMainHandler();
        // The pool is built once at class load with the name "machpro_warm" and an unbounded
        // deque, and every runInBackground call shares it.
        warmExecutor = Jarvis.newThreadPoolExecutor("machpro_warm", 1, 4, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        Object[] objects = new Object[]{runnable, delayMillis};
        ChangeQuickRedirect changeQuickRedirect = ThreadUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 13866153)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 13866153);
            return;
        }
        // This always posts, even on the main thread, unlike runOnMainThread; a delay of 0 still
        // runs after the current message.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 在主线程运行，默认放到队列末尾
     */
    public static void runOnMainThread(Runnable runnable) {
        Object[] objects = new Object[]{runnable};
        ChangeQuickRedirect changeQuickRedirect = ThreadUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 8620876)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 8620876);
            return;
        }
        runOnMainThread(runnable, false);
    }

    /**
     * 在主线程运行
     *
     * @param atFront  是否放到队列头
     */
    public static void runOnMainThread(Runnable runnable, boolean atFront) {
        Object[] objects = new Object[]{runnable, new Byte(atFront ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = ThreadUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 16698443)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 16698443);
            return;
        }
        // On the main thread the task runs synchronously before this returns and atFront has no
        // effect; from other threads it runs later, in queue order.
        if (isMainThread()) {
            runnable.run();
        } else if (atFront) {
            mainHandler.postAtFrontOfQueue(runnable);
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runInBackground(Runnable runnable) {
        Object[] objects = new Object[]{runnable};
        ChangeQuickRedirect changeQuickRedirect = ThreadUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 12085909)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 12085909);
            return;
        }
        // A shut-down ExecutorService rejects new tasks, so callers can test isAvailable before
        // submitting.
        warmExecutor.execute(runnable);
    }

    /** True while the MachPro worker pool still takes work (it is shut down when MachPro stops). */
    public static boolean isAvailable() {
        return !warmExecutor.isShutdown();
    }

    public static boolean isMainThread() {
        Object[] objects = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = ThreadUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 1670995)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 1670995);
        }
        // Compares threads rather than loopers, so a background thread with its own Looper still
        // counts as not main.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
