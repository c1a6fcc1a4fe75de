/*
 * Runnable that sendRecceEventBlocking queues on the host thread. The sender holds the shared lock
 * while queuing it and then waits. run takes that lock, puts the host's recceEventWithResult
 * answer (or a panic result when the host interface is null) into the shared AtomicReference, and
 * calls notifyAll so the sender can read it.
 */
package com.meituan.android.recce.events;

import com.meituan.android.recce.host.HostInterface;

import java.util.concurrent.atomic.AtomicReference;

public final class SyncRecceEventTask implements Runnable {
    public final Object lock;
    public final HostInterface hostInterface;
    public final AtomicReference reference;
    public final RecceEvent event;

    public SyncRecceEventTask(Object lock,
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
        return new SyncRecceEventTask(lock, hostInterface, reference, event);
    }

    @Override
    public void run() {
        RecceAppEventDispatcher.dispatchRecceSync(this.lock, this.hostInterface, this.reference, this.event);
    }
}
