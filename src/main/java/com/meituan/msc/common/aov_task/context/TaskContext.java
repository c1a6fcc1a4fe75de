package com.meituan.msc.common.aov_task.context;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.common.aov_task.task.Task;

public interface TaskContext {
    /**
     * Returns null when no task of the given class is known to this context.
     */
    @Nullable
    Task<?> findTask(Class<? extends Task<?>> taskClass);

    <TaskResult> Task<TaskResult> getTask(
            @NonNull Class<? extends Task<TaskResult>> taskClass, boolean useCache);

    <T> T executeTask(@NonNull Task<T> task);

    <TaskResult> TaskResult executeTaskByClass(@NonNull Class<? extends Task<TaskResult>> taskClass);
}
