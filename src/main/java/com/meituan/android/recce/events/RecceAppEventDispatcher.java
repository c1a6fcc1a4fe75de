/*
 * Routes events to the host interface of a running context. Each entry point first checks that the
 * context exists and is running. App and view events are sent on the calling thread, and
 * view-direct events are moved to the main thread. Callback events run on the host thread and
 * report back on the main thread. The blocking sends call the host inline when already on the host
 * thread; otherwise they queue a task there and wait on a private lock for its result. The static
 * helpers are the run bodies of the small Runnable task classes.
 */
package com.meituan.android.recce.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.host.HostInterface;
import com.meituan.android.recce.utils.ThreadUtils2;

import java.util.concurrent.atomic.AtomicReference;

public class RecceAppEventDispatcher {
    static {
        PaladinFacade.recordId(7367979257803997470L);
    }

    /**
     * May be null, so every entry point rechecks it. The callback and blocking paths read it once
     * into a local, so the check and the use see the same object.
     */
    public RecceContext context;

    public RecceAppEventDispatcher(@Nullable RecceContext context) {
        this.context = context;
    }

    public void dispatchAppEvent(AppEvent event) {
        // Drops the event with a warning log instead of throwing. The message says which of the
        // two conditions failed.
        if (this.context == null || !this.context.isRunning()) {
            Logan.w("RecceAppEventDispatcher.dispatch2Host: " +
                    (this.context == null ? "mRecceContext is null!" : "mRecceContext.hasRunBundle is " + this.context.isRunning()), 3, new String[]{"Recce-Android"});
            return;
        }
        HostInterface hostInterface = this.context.getHostInterface();
        if (hostInterface != null) {
            // Sent synchronously on the caller's thread, unlike dispatchViewDirect.
            hostInterface.dispatchEvent(event.name(), event.data());
        } else {
            Logan.w("RecceAppEventDispatcher.dispatch2Host: null hostInterface", 3, new String[]{"Recce-Android"});
        }
    }

    /**
     * Uses the same checks as dispatchAppEvent, but the three-argument host call also carries the
     * builder's event type and view tag.
     */
    public void dispatchViewEvent(RecceEventBuilder event) {
        if (this.context == null || !this.context.isRunning()) {
            Logan.w("RecceAppEventDispatcher.dispatch2View1: " +
                    (this.context == null ? "mRecceContext is null!" : "mRecceContext.hasRunBundle is " + this.context.isRunning()), 3, new String[]{"Recce-Android"});
            return;
        }
        HostInterface hostInterface = this.context.getHostInterface();
        if (hostInterface != null) {
            hostInterface.dispatchEvent(event.getEventType(), event.getViewTag(), event.data());
        } else {
            Logan.w("RecceAppEventDispatcher.dispatch2View1: null hostInterface", 3, new String[]{"Recce-Android"});
        }
    }

    public void dispatchViewDirect(int type, int tag, String message) {
        if (this.context == null || !this.context.isRunning()) {
            Logan.w("RecceAppEventDispatcher.dispatch2View3: " +
                    (this.context == null ? "mRecceContext is null!" : "mRecceContext.hasRunBundle is " + this.context.isRunning()), 3, new String[]{"Recce-Android"});
            return;
        }
        HostInterface hostInterface = this.context.getHostInterface();
        if (hostInterface != null) {
            // runOnHostThread runs this inline when already on the main thread and posts it
            // otherwise, so the host call always happens on the main thread.
            runOnHostThread(ViewDispatchTask.create(hostInterface, type, tag, message));
        } else {
            Logan.w("RecceAppEventDispatcher.dispatch2View3: null hostInterface", 3, new String[]{"Recce-Android"});
        }
    }

    public void postRecceEventWithCallback(RecceEvent event, ResultCallback callback) {
        RecceContext context = this.context;
        if (context == null || !context.isRunning()) {
            // context还未初始化的情况下直接执行callback,并返回错误信息.
            ThreadUtils2.runOnMainThread(ErrorCallbackTask.create(callback));
        } else {
            // The dispatch runs on the host thread; the callback itself fires later on the main
            // thread, from dispatchWithCallback.
            executeOnRunner(context, DispatchCallbackTask.create(context, event, callback));
        }
    }

    /**
     * Sends an event and waits for the host's answer, returning a panic result at once when the
     * context is missing or idle. For example, called from a worker thread, it queues a
     * SyncDispatchTask and sleeps until that task stores the result and calls notifyAll.
     */
    public RecceEventResult sendEventBlocking(RecceEvent event) {
        RecceContext context = this.context;
        if (context == null || !context.isRunning()) {
            return new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
        }
        HostInterface hostInterface = context.getHostInterface();
        // Off the host thread, it queues the call and waits. On the host thread, it calls the host
        // inline rather than queue work for the same thread that would then sit waiting.
        if (!isInHostThread2(context)) {
            AtomicReference<RecceEventResult> reference = new AtomicReference<>();
            Object lock = new Object();
            Runnable task = SyncDispatchTask.create(lock, hostInterface, reference, event);

            // The lock is taken before the task is queued, so the task cannot enter its own
            // synchronized block and notify until wait releases the lock. This order keeps the
            // notify from being missed.
            synchronized (lock) {
                executeOnRunner(context, task);
                try {
                    lock.wait();
                } catch (InterruptedException ignore) {
                }
            }
            return reference.get();
        }
        Log.d("Recce", "RecceEventResult:  push_msg  in main thread");
        // Panic is the default when the host interface is null.
        RecceEventResult result = new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
        if (hostInterface != null) {
            result = hostInterface.dispatchEventWithResult(event.getCode(), event.name(), event.data());
        }
        return result;
    }

    /**
     * Follows the same flow as sendEventBlocking, but reaches the host through
     * recceEventWithResult instead of dispatchEventWithResult.
     */
    public RecceEventResult sendRecceEventBlocking(RecceEvent event) {
        RecceContext context = this.context;
        if (context == null || !context.isRunning()) {
            return new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
        }
        HostInterface hostInterface = context.getHostInterface();
        if (!isInHostThread2(context)) {
            AtomicReference<RecceEventResult> reference = new AtomicReference<>();
            Object lock = new Object();
            Runnable task = SyncRecceEventTask.create(lock, hostInterface, reference, event);

            synchronized (lock) {
                executeOnRunner(context, task);
                try {
                    lock.wait();
                } catch (InterruptedException ignore) {
                }
            }
            return reference.get();
        }
        Log.d("Recce", "RecceEventResult:  push_msg  in main thread");
        RecceEventResult result = new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
        if (hostInterface != null) {
            result = hostInterface.recceEventWithResult(event.getCode(), event.name(), event.data());
        }
        return result;
    }

    /**
     * Works on the main thread as ThreadUtils2 defines it, not on the context's host thread. It
     * runs inline when already there, otherwise it posts.
     */
    public final void runOnHostThread(Runnable runnable) {
        if (!ThreadUtils2.isMainThread()) {
            ThreadUtils2.runOnMainThread(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Queues work on the context's host thread; the context must not be null.
     */
    public static void executeOnRunner(@NonNull RecceContext context, Runnable runnable) {
        context.getHostThread().execute(runnable);
    }

    public static boolean isInHostThread2(@NonNull RecceContext context) {
        return context.getHostThread().isInHostThread();
    }

    /**
     * Run body of DispatchCallbackTask, executed on the host thread. Falls back to a panic result
     * when there is no host interface, then posts the result to the main thread for the callback.
     */
    public static void dispatchWithCallback(RecceContext context,
                                            RecceEvent event,
                                            ResultCallback callback) {
        HostInterface hostInterface = context.getHostInterface();
        RecceEventResult result = new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
        if (hostInterface != null) {
            result = hostInterface.recceEventWithResult(event.getCode(), event.name(),
                    event.data());
        }
        ThreadUtils2.runOnMainThread(ResultCallbackTask.create(callback, result));
    }

    public static void dispatchRecceSync(Object lock,
                                         HostInterface hostInterface,
                                         AtomicReference reference,
                                         RecceEvent event) {
        // Run body of SyncRecceEventTask. Storing the result and calling notifyAll while holding
        // the lock makes the result visible to the waiting sender once it wakes.
        synchronized (lock) {
            Log.d("Recce", "RecceEventResult:  push_msg  in thread");

            if (hostInterface != null) {
                reference.set(hostInterface.recceEventWithResult(event.getCode(),
                        event.name(), event.data()));
            } else {
                reference.set(new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC));
            }
            lock.notifyAll();
        }
    }

    /**
     * Run body of SyncDispatchTask. Same as dispatchRecceSync, except it calls
     * dispatchEventWithResult.
     */
    public static void dispatchSync(Object lock,
                                    HostInterface hostInterface,
                                    AtomicReference reference,
                                    RecceEvent event) {
        synchronized (lock) {
            Log.d("Recce", "RecceEventResult:  push_msg  in thread");
            if (hostInterface != null) {
                reference.set(hostInterface.dispatchEventWithResult(event.getCode(),
                        event.name(), event.data()));
            } else {
                reference.set(new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC));
            }

            lock.notifyAll();
        }
    }

    /**
     * A null callback is ignored, so callers may pass none.
     */
    public static void notifyPanic(ResultCallback callback) {
        if (callback != null) {
            callback.onResult(new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC));
        }
    }

    public static void notifyResult(ResultCallback callback, RecceEventResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Run body of ViewDispatchTask. Expects a non-null host interface, which dispatchViewDirect
     * checks before queuing.
     */
    public static void hostDispatchEvent(HostInterface hostInterface, int type, int tag, String message) {
        hostInterface.dispatchEvent(type, tag, message);
    }
}
