/*
 * Base for tasks that keeps the name used in logs and execution-order records and reports every
 * task as asynchronous; subclasses supply execute.
 */
package com.meituan.msc.common.aov_task.task;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;

/** A named task of the launch graph. */
public abstract class BaseTask<T> implements Task<T> {
    private final String name;

    public BaseTask(String name) {
        this.name = name;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public abstract LoadFuture<T> execute(TaskContext taskContext);

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Returns the bare name, so tasks print as their name in log messages and string
        // concatenation.
        return name;
    }
}
