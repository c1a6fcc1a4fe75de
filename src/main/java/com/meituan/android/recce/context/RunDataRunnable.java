/*
 * Defers a call to the static RecceContext.runBundleStatic with the loader, HostRunData and
 * ConfigCallback captured by create, so that a bundle run can be posted and executed later.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.offline.FetchTypes;
import com.meituan.android.recce.views.base.business.HostRunData;

public final class RunDataRunnable implements Runnable {
    public final RecceContext loader;
    public final HostRunData data;
    public final FetchTypes.ConfigCallback callback;

    public RunDataRunnable(RecceContext loader, HostRunData data, FetchTypes.ConfigCallback callback) {
        this.loader = loader;
        this.data = data;
        this.callback = callback;
    }

    public static Runnable create(RecceContext loader, HostRunData data, FetchTypes.ConfigCallback callback) {
        return new RunDataRunnable(loader, data, callback);
    }

    @Override
    public void run() {
        RecceContext.runBundleStatic(loader, data, callback);
    }
}
