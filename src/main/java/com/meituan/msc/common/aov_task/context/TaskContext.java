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

    /** The task of this context that is an instance of the given class or interface, else null. */
    @Nullable
    Task<?> getTask(Class<?> taskClass);

    /** Like getTask (useCache as in getTask(Class, boolean)). */
    @Nullable
    Task<?> findTask(Class<?> taskClass, boolean useCache);

    /** The result the task completed with, or null while it has not completed. */
    <T> T getTaskResult(Task<T> task);

    <T> T getTaskResult(Class<? extends Task<T>> taskClass);

    <TaskResult> TaskResult executeTaskByClass(@NonNull Class<? extends Task<TaskResult>> taskClass);
}
