/*
 * Defers a failure report: run() passes the stored load callback and bundle name to
 * RecceOfflineResourceProvider.invokeFailure, so the failure is delivered on whatever thread runs
 * this task.
 */
package com.meituan.android.recce.offline;

public final class BundleNameRunnable implements Runnable {
    public final OfflineLoadCallback registry;
    public final String name;

    public BundleNameRunnable(OfflineLoadCallback registry, String name){
        this.registry = registry;
        this.name = name;
    }

    public static Runnable create(OfflineLoadCallback registry, String name) {
        return new BundleNameRunnable(registry, name);
    }

    @Override
    public void run() {
        RecceOfflineResourceProvider.invokeFailure(registry, name);
    }
}
