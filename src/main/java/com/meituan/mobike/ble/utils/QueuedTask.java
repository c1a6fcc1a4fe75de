/*
 * Runnable wrapper that runs a given body at most once and records whether it has started; it is
 * the unit BleTaskQueue holds. Each task keeps a QueueOwner, supplied at construction, so that
 * clearQueue can ask that owner to clear itself. isExecuted exposes the started flag, which
 * BleTaskQueue.execute uses to decide whether to move on.
 */
package com.meituan.mobike.ble.utils;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class QueuedTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3663485147913641381L);
    }

    /**
     * Flipped by the first run(); getAndSet checks and marks in one atomic step, so two threads
     * racing into run still execute the body only once.
     */
    public AtomicBoolean started;
    /**
     * Never null-checked; run() invokes it directly.
     */
    public Runnable runnable;
    @NonNull
    public QueueOwner queue;

    public QueuedTask(Runnable runnable2, @NonNull QueueOwner bleTaskQueue) {
        Object[] objArr = {runnable2, bleTaskQueue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10014807)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10014807);
            return;
        }
        this.started = new AtomicBoolean(false);
        this.runnable = runnable2;
        this.queue = bleTaskQueue;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7625527)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7625527);
        } else if (!this.started.getAndSet(true)) {
            this.runnable.run();
        }
    }

    /**
     * True as soon as run() has been entered, even while the body is still running or after it
     * threw, because the flag is set before the body starts.
     */
    public boolean isExecuted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4210944)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4210944)).booleanValue();
        }
        return this.started.get();
    }

    public void clearQueue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10958001)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10958001);
        } else {
            // Only delegates to the owner's clear(); this task's own started flag and body are
            // left untouched.
            this.queue.clear();
        }
    }

    /**
     * Lets a task reach the object that owns it through a single clear() method, without depending
     * on a concrete queue type.
     */
    public interface QueueOwner {
        void clear();
    }
}
