/*
 * Runnable that sendEventBlocking queues on the host thread. It shares a lock and an
 * AtomicReference with the sender, which holds the lock while queuing it and then waits. run
 * enters the same lock, stores the host's dispatchEventWithResult answer (or a panic result) in
 * the reference, and wakes the sender with notifyAll.
 */
package com.meituan.android.recce.events;

import com.meituan.android.recce.host.HostInterface;

import java.util.concurrent.atomic.AtomicReference;

public final class SyncDispatchTask implements Runnable {

    public final Object lock;
    public final HostInterface hostInterface;
    public final AtomicReference reference;
    public final RecceEvent event;

    public SyncDispatchTask(Object lock,
                            HostInterface hostInterface,
                            AtomicReference reference,
                            RecceEvent event) {
        this.lock = lock;
        this.hostInterface = hostInterface;
        this.reference = reference;
        this.event = event;
    }

    public static Runnable create(Object lock,
                                  HostInterface hostInterface,
                                  AtomicReference reference,
                                  RecceEvent event) {
        return new SyncDispatchTask(lock, hostInterface, reference, event);
    }

    @Override
    public void run() {
        RecceAppEventDispatcher.dispatchSync(this.lock, this.hostInterface, this.reference, this.event);
    }
}
