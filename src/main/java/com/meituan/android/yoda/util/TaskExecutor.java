/*
 * One shared instance wraps a single pool created through Jarvis. execute hands each task straight
 * to that pool and adds no queuing or ordering of its own.
 */
package com.meituan.android.yoda.util;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

/** The verification SDK's background executor for network work. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Jarvis.newCachedThreadPool("yoda-network");

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
