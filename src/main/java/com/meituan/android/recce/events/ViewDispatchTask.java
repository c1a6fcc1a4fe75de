/*
 * Runnable that forwards a view event's type, tag and message to a host interface.
 * dispatchViewDirect posts it to the main thread so the host call happens there, and that method
 * checks the host interface is non-null before creating it.
 */
package com.meituan.android.recce.events;

import com.meituan.android.recce.host.HostInterface;

public final class ViewDispatchTask implements Runnable {
    public final HostInterface hostInterface;
    public final int type;
    public final int tag;
    public final String message;

    public ViewDispatchTask(HostInterface hostInterface, int type, int tag, String message) {
        this.hostInterface = hostInterface;
        this.type = type;
        this.tag = tag;
        this.message = message;
    }

    public static Runnable create(HostInterface hostInterface,
                                  int type,
                                  int tag,
                                  String message) {
        return new ViewDispatchTask(hostInterface, type, tag, message);
    }

    @Override
    public void run() {
        RecceAppEventDispatcher.hostDispatchEvent(this.hostInterface, this.type, this.tag, this.message);
    }
}
