/*
 * Wraps a PluginLifecycleDispatcher so that its start call can be posted as a Runnable and made
 * later, on whatever thread runs it.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.lifecycle.PluginLifecycleDispatcher;

public final class LifecycleStartRunnable implements Runnable {
    public final PluginLifecycleDispatcher lifecycle;

    public LifecycleStartRunnable(PluginLifecycleDispatcher lifecycle) {
        this.lifecycle = lifecycle;
    }

    public static Runnable create(PluginLifecycleDispatcher lifecycle) {
        return new LifecycleStartRunnable(lifecycle);
    }

    @Override
    public void run() {
        lifecycle.start();
    }
}
