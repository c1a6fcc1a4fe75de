/*
 * Runs page-monitor report tasks off the caller's thread on one shared, lazily created executor,
 * catching and logging any exception a task throws.
 */
package com.meituan.android.mrn.container;

import com.facebook.common.logging.FLog;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class PageMonitorHelper {

    // 页面监控异步处理线程池
    public static volatile ExecutorService reportExecutor;

    /**
     * 获取页面监控异步上报线程池
     */
    public static ExecutorService getReportExecutor() {
        // Double-checked locking on a volatile field, so concurrent first callers still create
        // only one executor.
        if (reportExecutor == null) {
            synchronized (PageMonitorHelper.class) {
                if (reportExecutor == null) {
                    reportExecutor = Jarvis.newSingleThreadExecutor("MRNPageMonitorReport");
                }
            }
        }
        return reportExecutor;
    }

    /**
     * 在子线程中执行Runnable任务
     */
    public static void runInReportThread(final Runnable task) {
        // Null tasks are dropped without being submitted.
        if (null == task) {
            return;
        }
        getReportExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Catching here keeps a failing task's exception from escaping into the executor's
                // worker thread; it is printed and logged instead.
                try {
                    if (task != null) {
                        task.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FLog.e("MRNPageMonitorHelper", "Runnable.run error:", e);
                }
            }
        });
    }
}
