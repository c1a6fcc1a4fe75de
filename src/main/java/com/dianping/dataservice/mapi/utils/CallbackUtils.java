/*
 * Moves callback work between threads. runOnMainThread runs a task at once when already on the
 * main thread and otherwise posts it to the shared main-thread Handler. createCallback binds a
 * RequestCallback to that same Handler, and runOnScheduler moves a task onto any RxJava Scheduler.
 * The static callbackExecutor and the callbackScheduler built over it are shared by every caller
 * of this class.
 */
package com.dianping.dataservice.mapi.utils;

import android.os.Handler;
import android.os.Looper;

import com.dianping.nvnetwork.Request;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CallbackUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8631472597317992428L);
    }

    /**
     * Bound to the main Looper at class load, so a post from any thread lands in the main thread's
     * queue.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService callbackExecutor = Jarvis.newThreadPoolExecutor("mapi-pcs-callback-thread",
            4,
            16,
            60L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Tasks scheduled here run on callbackExecutor's threads, the same pool that callers can use
     * directly.
     */
    public static final Scheduler callbackScheduler = Schedulers.from(callbackExecutor);

    public static void runOnMainThread(Runnable r) {
        Object[] args = {r};
        ChangeQuickRedirect changeQuickRedirect = CallbackUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1546891)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1546891);
            return;
        }
        // Comparing threads avoids a needless post, so a call made on the main thread finishes the
        // task before this method returns; from any other thread the task runs later.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static RequestCallback createCallback(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = CallbackUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13119141)) {
            return (RequestCallback) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13119141);
        }
        return new RequestCallback(mainHandler, request);
    }

    public static void runOnScheduler(Scheduler scheduler, final Runnable task) {
        Object[] args = {scheduler, task};
        ChangeQuickRedirect changeQuickRedirect = CallbackUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15980109)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15980109);
            return;
        }
        // One emitted value observed on the given scheduler makes the callback, and so the task,
        // run on that scheduler's thread; a null task is dropped without error.
        Observable.just(1)
                .observeOn(scheduler)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (task != null) {
                            task.run();
                        }
                    }
                });
    }
}
