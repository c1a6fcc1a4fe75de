/*
 * Runs QueuedTasks one at a time: tasks enter a LinkedBlockingQueue, and current holds the task
 * taken most recently. offer starts work only when nothing is current and the new task is the
 * queue's sole entry. Nothing in this class advances after a task finishes, so execute must be
 * called again to move on. clear detaches current and drains the queue, calling clearQueue on
 * every task it removes. lock guards offer's enqueue-and-start step and clear's reset of current,
 * while execute, runNext and poll run without it.
 */
package com.meituan.mobike.ble.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BleTaskQueue {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3451745520226070137L);
    }

    public BlockingQueue<QueuedTask> queue;
    /**
     * Volatile because execute and runNext read and write it outside lock; null means idle.
     */
    public volatile QueuedTask current;
    public Object lock;

    public BleTaskQueue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1262401)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1262401);
            return;
        }
        this.queue = new LinkedBlockingQueue<>();
        this.current = null;
        this.lock = new Object();
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16379415)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16379415);
            return;
        }
        // current is nulled before its clearQueue call, so that task is no longer reachable
        // through current once clearing begins.
        synchronized (this.lock) {
            BleLog.error("clear size = " + this.queue.size() + " ");
            if (this.current != null) {
                BleLog.error("clear current ");
                QueuedTask cleared = this.current;
                this.current = null;
                cleared.clearQueue();
            }
        }
        // Draining happens after lock is released; a LinkedBlockingQueue iterator is weakly
        // consistent, so tasks offered meanwhile do not make it throw.
        Iterator<QueuedTask> iterator = this.queue.iterator();
        while (iterator.hasNext()) {
            QueuedTask remove = iterator.next();
            iterator.remove();
            if (remove != null) {
                remove.clearQueue();
            }
        }
    }

    public final void runNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4181843)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4181843);
            return;
        }
        BleLog.error("doNext  size = " + this.queue.size());
        // poll returns null on an empty queue, which resets current to null, so the next offer
        // sees an idle queue and starts immediately.
        this.current = poll();
        QueuedTask queuedTask = this.current;
        if (queuedTask != null) {
            // The task runs on the calling thread; QueuedTask.run executes its body at most once,
            // so a repeated call is harmless.
            queuedTask.run();
        }
    }

    public void execute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10741561)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10741561);
            return;
        }
        BleLog.error("execute size = " + this.queue.size());
        QueuedTask queuedTask = this.current;
        // If current is null or has already started, the next task is taken; if current was set
        // but never started, it is run now instead of being skipped.
        if (queuedTask == null || queuedTask.isExecuted()) {
            runNext();
        } else {
            this.current.run();
        }
    }

    public boolean offer(@NonNull QueuedTask queuedTask) {
        Object[] objArr = {queuedTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6508717)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6508717)).booleanValue();
        }
        BleLog.error("offer = " + queuedTask + " size = " + this.queue.size());
        boolean offer;
        synchronized (this.lock) {
            offer = this.queue.offer(queuedTask);
            // Example: offering A to an empty, idle queue gives size 1, so A runs at once on this
            // thread while lock is held. Offering B while A is current only enqueues B.
            if (this.current == null && this.queue.size() == 1) {
                execute();
            }
        }
        return offer;
    }

    @Nullable
    public QueuedTask poll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13244185)) {
            return (QueuedTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13244185);
        }
        // Non-blocking: returns null instead of waiting when the queue is empty.
        return this.queue.poll();
    }
}
