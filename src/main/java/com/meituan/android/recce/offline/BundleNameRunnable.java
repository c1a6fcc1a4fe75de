package com.meituan.android.recce.offline;

public final class BundleNameRunnable implements Runnable {
    public final OfflineLoadListener registry;
    public final String name;

    public BundleNameRunnable(OfflineLoadListener registry, String name){
        this.registry = registry;
        this.name = name;
    }

    public static Runnable create(OfflineLoadListener registry, String name) {
        return new BundleNameRunnable(registry, name);
    }

    @Override
    public void run() {
        RecceOfflineResourceProvider.invokeFailure(registry, name);
    }
}
