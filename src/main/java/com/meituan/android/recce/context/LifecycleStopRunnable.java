/*
 * Wraps a PluginLifecycleDispatcher so it can be posted as a Runnable; running it calls pause on
 * the dispatcher, not a stop method.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.lifecycle.PluginLifecycleDispatcher;

public final class LifecycleStopRunnable implements Runnable {
    public final PluginLifecycleDispatcher lifecycle;

    public LifecycleStopRunnable(PluginLifecycleDispatcher lifecycle) {
        this.lifecycle = lifecycle;
    }

    public static Runnable create(PluginLifecycleDispatcher lifecycle) {
        return new LifecycleStopRunnable(lifecycle);
    }

    @Override
    public void run() {
        lifecycle.pause();
    }
}
