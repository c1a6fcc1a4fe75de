/*
 * Runs statistics work on one background thread, so tasks passed to commit or syncCommit run one
 * at a time in the order they were submitted.
 */
package com.meituan.android.common.statistics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 统计SDK的工作线程：任务按提交顺序在同一线程上执行
 */
public class StatisticsHandler {
    private static final StatisticsHandler INSTANCE = new StatisticsHandler();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static StatisticsHandler getInstance() {
        return INSTANCE;
    }

    public void commit(Runnable task) {
        executor.execute(task);
    }

    /**
     * The returned Future lets a caller wait for the result; get() throws ExecutionException if
     * the task threw.
     */
    public <T> Future<T> syncCommit(Callable<T> task) {
        return executor.submit(task);
    }
}
