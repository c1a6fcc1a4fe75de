/*
 * Defers a call to RecceContext.loadBundleVersion: create captures the plugin lifecycle
 * dispatcher, the HostRunData and a ConfigCallback, and run passes them on unchanged whenever it
 * is executed.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.lifecycle.PluginLifecycleDispatcher;
import com.meituan.android.recce.offline.FetchTypes;
import com.meituan.android.recce.views.base.business.HostRunData;

public final class LifecycleDataRunnable implements Runnable {
    public final PluginLifecycleDispatcher lifecycle;
    public final HostRunData data;
    public final FetchTypes.ConfigCallback callback;

    public LifecycleDataRunnable(PluginLifecycleDispatcher lifecycle, HostRunData data, FetchTypes.ConfigCallback callback) {
        this.lifecycle = lifecycle;
        this.data = data;
        this.callback = callback;
    }

    public static Runnable create(PluginLifecycleDispatcher lifecycle, HostRunData data, FetchTypes.ConfigCallback callback) {
        return new LifecycleDataRunnable(lifecycle, data, callback);
    }

    @Override
    public void run() {
        // Only references were captured, so the HostRunData is read as it stands when run
        // executes, not when the runnable was created.
        RecceContext.loadBundleVersion(lifecycle, data, callback);
    }
}
