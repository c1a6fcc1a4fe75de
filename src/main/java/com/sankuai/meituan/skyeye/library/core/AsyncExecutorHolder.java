/*
 * Lazily creates one shared AsyncExecutor using double-checked locking on the holder class. The
 * executor forwards runnables to the executor service in its field and silently drops them while
 * that field is null.
 */
package com.sankuai.meituan.skyeye.library.core;

import java.util.concurrent.ExecutorService;

public abstract class AsyncExecutorHolder {
    public static volatile AsyncExecutor instance;

    public static AsyncExecutor getInstance() {
        if (instance == null) {
            synchronized (AsyncExecutorHolder.class) {
                if (instance == null) {
                    instance = new AsyncExecutor();
                }
            }
        }
        // Each access sets initialized to true once pendingInit has been set. The flag therefore
        // flips on the next getInstance call, not at the moment pendingInit changes.
        if (!instance.initialized && instance.pendingInit) {
            instance.markInitialized();
        }
        return instance;
    }

    public static final class AsyncExecutor extends AsyncExecutorHolder {
        public boolean pendingInit;
        public ExecutorService executor;
        public volatile boolean initialized;

        public AsyncExecutor() {
            pendingInit = false;
            initialized = false;
        }

        public void execute(Runnable runnable) {
            if (executor != null) {
                executor.execute(runnable);
            }
        }

        public void markInitialized() {
            initialized = true;
        }
    }
}
