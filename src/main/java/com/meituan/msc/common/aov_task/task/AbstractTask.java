/*
 * Routes the Task execute entry point to executeTaskAsync, so subclasses implement only the
 * asynchronous method and hand back a LoadFuture that the task manager listens on.
 */
package com.meituan.msc.common.aov_task.task;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;

/** A task whose work is written in executeTaskAsync. */
public abstract class AbstractTask<T> extends BaseTask<T> {

    public AbstractTask(String name) {
        super(name);
    }

    public abstract LoadFuture<T> executeTaskAsync(TaskContext taskContext);

    @Override
    public LoadFuture<T> execute(TaskContext taskContext) {
        return executeTaskAsync(taskContext);
    }
}
