/*
 * Maps three priority levels to Android thread priorities, which JarvisCore's thread factory
 * applies inside each new thread when it starts.
 */
package com.sankuai.android.jarvis;

/** Priority a pool's threads run at. */
public enum ExecutorMonitor {
    PRIORITY_HIGH(android.os.Process.THREAD_PRIORITY_DEFAULT),
    PRIORITY_DEFAULT(android.os.Process.THREAD_PRIORITY_BACKGROUND),
    PRIORITY_LOW(android.os.Process.THREAD_PRIORITY_LOWEST);

    public final int threadPriority;

    ExecutorMonitor(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
