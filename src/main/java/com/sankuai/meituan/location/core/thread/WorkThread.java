/*
 * Runs Runnables on one background thread named "loc_worker", reached through a lazily created
 * singleton. The constructor starts a NamedHandlerThread and binds a Handler to its Looper, and
 * post, postDelayed and removeCallbacks then queue or drop work on that thread. stop quits the
 * thread and clears handler, handlerThread and instance. The next getInstance then builds a fresh
 * worker, while calls on the old object are ignored because its handler is null.
 */
package com.sankuai.meituan.location.core.thread;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.threadcenter.NamedHandlerThread;

public class WorkThread {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-1829213370202217882L);
    }
    public static final String THREAD_NAME = "loc_worker";
    /**
     * Bound to the worker thread's Looper; every posting method checks it for null, which it
     * becomes after stop.
     */
    public Handler handler;

    //用于封装线程
    public NamedHandlerThread handlerThread;
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    public volatile static WorkThread instance = null;

    public WorkThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8077401)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8077401);
            return;
        }
        handlerThread = new NamedHandlerThread(THREAD_NAME);
        // The thread is started before its Looper is requested below, so the Handler is built on a
        // running thread.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static WorkThread getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9042642)) {
            return (WorkThread) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9042642);
        }
        // The outer check skips locking once an instance exists. The inner one, under the class
        // lock, stops two threads that both saw null from starting two workers.
        if (instance == null) {
            synchronized (WorkThread.class) {
                if (instance == null) {
                    instance = new WorkThread();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 11640946)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 11640946);
        } else if (runnable != null && handler != null) {
            handler.post(runnable);
        }
    }


    public void postDelayed(Runnable runnable, long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect, 12241608)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect, 12241608);
        } else if (runnable != null && handler != null) {
            // delayMillis counts from now; for example, 5000 runs the task on the worker about
            // five seconds later unless removeCallbacks drops it first.
            handler.postDelayed(runnable, delayMillis);
        }
    }


    public void removeCallbacks(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 10169109)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 10169109);
        } else if (handler != null && runnable != null) {
            // Only queued, not-yet-run posts of this same Runnable object are removed; one already
            // running is not interrupted.
            handler.removeCallbacks(runnable);
        }
    }

    public synchronized void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16525956)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16525956);
            return;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            this.handlerThread = null;
        }
        this.handler = null;
        // Clearing the singleton means the next getInstance starts a new thread, and anyone still
        // holding this object keeps one whose posts are dropped.
        instance = null;
    }

    public Looper getLooper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16191904)) {
            return (Looper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16191904);
        }
        if (handlerThread == null) {
            return null;
        }
        return handlerThread.getLooper();
    }

    public String getThreadName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15622329)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15622329);
        }
        return THREAD_NAME;
    }

    public boolean isCurrentThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 391757)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 391757)).booleanValue();
        }
        // Compares thread identity, so this is false on any other thread and after stop, when
        // handlerThread is null.
        return Thread.currentThread() == handlerThread;
    }

}
