/*
 * Wraps an offline package as a Runnable, so the update can be queued; run passes the stored
 * package to the package's static update routine.
 */
package com.meituan.msc.modules.page;

public final class PageUpdateTask implements Runnable {
    public final OfflinePackage target;

    public PageUpdateTask(OfflinePackage offlinePackage) {
        this.target = offlinePackage;
    }

    public static Runnable create(OfflinePackage offlinePackage) {
        return new PageUpdateTask(offlinePackage);
    }

    @Override
    public void run() {
        OfflinePackage.runUpdate(this.target);
    }
}
