/*
 * Runnable that, when run, calls OfflineResourceManager.failOnce with the flags array, listener
 * and name captured at creation; the flags array is held by reference, so it is shared with the
 * creator.
 */
package com.meituan.android.recce.offline;

public final class ResourceTask implements Runnable {

    public final boolean[] flags;
    public final OfflineLoadCallback listener;
    public final String name;

    public ResourceTask(boolean[] flags,
                        OfflineLoadCallback listener,
                        String name) {
        this.flags = flags;
        this.listener = listener;
        this.name = name;
    }

    public static Runnable create(boolean[] flags,
                                  OfflineLoadCallback listener,
                                  String name) {
        return new ResourceTask(flags, listener, name);
    }

    @Override
    public void run() {
        OfflineResourceManager.failOnce(flags, listener, name);
    }
}
