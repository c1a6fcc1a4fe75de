package com.meituan.msc.common.aov_task.task;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.support.java.util.concurrent.TaskFuture;

/**
 * Task 是异步框架中的执行单元
 *
 * @param <ExecuteResult> Task 的执行期望的返回值，如果不需要返回值可填 Void
 */
public interface Task<ExecuteResult> {
    /**
     * 返回 Task 是否为异步执行
     *
     * @return 如果是异步 Task，返回 true，否则返回 false
     */
    boolean isAsync();

    /**
     * 执行 Task
     *
     * @param taskContext 所属的异步 Context
     * @return TaskFuture
     */
    TaskFuture<ExecuteResult> execute(TaskContext taskContext);


    /**
     * Name of this task.
     */
    String getName();
}
