/*
 * Builds plain Threads named PREFIX plus a given name; callers must still call start().
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

/** Creates the named (not yet started) threads of the map and location SDKs. */
public final class ThreadCenter {
    public static final String PREFIX = "mtmap-";

    private ThreadCenter() {
    }

    public static Thread newThread(Runnable runnable) {
        // Without a name, the thread is called PREFIX followed by "thread".
        return newThread(runnable, "thread");
    }

    public static Thread newThread(Runnable runnable, String name) {
        return new Thread(runnable, PREFIX + name);
    }
}
