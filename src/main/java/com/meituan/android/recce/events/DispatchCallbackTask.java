/*
 * Runnable that carries a context, an event and a callback to the dispatcher.
 * postRecceEventWithCallback queues it on the host thread, and its run calls dispatchWithCallback,
 * which posts the result back to the main thread.
 */
package com.meituan.android.recce.events;

import com.meituan.android.recce.context.RecceContext;

public final class DispatchCallbackTask implements Runnable {
    public final RecceContext context;
    public final RecceEvent event;
    public final ResultCallback callback;

    public DispatchCallbackTask(
            RecceContext context,
            RecceEvent event,
            ResultCallback callback) {
        this.context = context;
        this.event = event;
        this.callback = callback;
    }

    public static Runnable create(RecceContext context,
                                  RecceEvent event,
                                  ResultCallback callback) {
        return new DispatchCallbackTask(context, event, callback);
    }

    @Override
    public void run() {
        RecceAppEventDispatcher.dispatchWithCallback(this.context, this.event, this.callback);
    }
}
