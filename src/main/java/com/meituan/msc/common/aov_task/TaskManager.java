/*
 * Tasks are registered with addTask, each getting its own LoadFuture, and start wires every
 * dependency future to onDependencyDone and runs the dependency-free tasks on the caller's thread.
 * A task's future is settled only through finishTask, which lowers pending and, at zero, settles
 * allFuture. executionOrder also serves as the guard that stops a task from running twice. Tasks
 * reach the manager back through the TaskContext methods to look up siblings by class, read
 * results or run extra tasks synchronously.
 */
package com.meituan.msc.common.aov_task;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.common.support.java.util.concurrent.TaskFuture;
import com.meituan.msc.common.support.java.util.function.BiConsumer;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs a graph of tasks: each task starts once all its dependencies have completed, on the thread
 * that completed the last of them; a failed dependency fails its dependants with the same error.
 */
public class TaskManager implements TaskContext {
    private static final String TAG = "TaskManager";

    /**
     * Insertion-ordered, so start walks tasks in the order they were added.
     */
    private final Map<Task<?>, List<Task<?>>> dependencies = new LinkedHashMap<>();
    /**
     * One future per registered task; its key set is the registry that lookups by class scan, in
     * insertion order.
     */
    private final Map<Task<?>, LoadFuture<Object>> futures = new LinkedHashMap<>();
    /**
     * Entries are name#identity hash, so two tasks sharing a name stay distinct; getExecutionOrder
     * strips the suffix.
     */
    private final List<String> executionOrder = Collections.synchronizedList(new ArrayList<String>());
    private final LoadFuture<Void> allFuture = new LoadFuture<>();
    private volatile boolean started;
    private volatile boolean cancelled;
    /**
     * Tasks not yet settled; start sets it to the task count and finishTask lowers it once per
     * task, always under this monitor.
     */
    private int pending;

    /**
     * Registers a task with its dependencies, dropping null entries; adding the same task again
     * replaces its dependency list and gives it a fresh future. Dependencies may be added in any
     * order, but all of them before start.
     */
    public synchronized TaskManager addTask(@NonNull Task<?> task, Task<?>... dependsOn) {
        List<Task<?>> deps = new ArrayList<>();
        if (dependsOn != null) {
            for (Task<?> dep : dependsOn) {
                if (dep != null) {
                    deps.add(dep);
                }
            }
        }
        dependencies.put(task, deps);
        futures.put(task, new LoadFuture<>());
        return this;
    }

    /** Starts every task whose dependencies are met; returns a future done when all tasks are done. */
    public LoadFuture<Void> start() {
        List<Task<?>> ready = new ArrayList<>();
        synchronized (this) {
            if (started) {
                return allFuture;
            }
            started = true;
            // Every registered task counts, including the ready ones run below.
            pending = futures.size();
            for (Map.Entry<Task<?>, List<Task<?>>> entry : dependencies.entrySet()) {
                final Task<?> task = entry.getKey();
                final List<Task<?>> deps = entry.getValue();
                if (deps.isEmpty()) {
                    ready.add(task);
                    continue;
                }
                // Each dependency future gets a listener, so a task with three dependencies is
                // checked three times, and only a check that sees all of them done runs it.
                for (Task<?> dep : deps) {
                    LoadFuture<Object> depFuture = futures.get(dep);
                    if (depFuture == null) {
                        // Thrown after started is set, so a later start call returns allFuture
                        // instead of wiring the graph again.
                        throw new IllegalStateException("dependency " + dep.getName() + " of " + task.getName() + " not added");
                    }
                    depFuture.whenComplete(new BiConsumer<Object, Throwable>() {
                        @Override
                        public void accept(Object o, Throwable throwable) {
                            onDependencyDone(task, deps, throwable);
                        }
                    });
                }
            }
            // With no tasks registered, allFuture completes at once.
            if (pending == 0) {
                allFuture.complete(null);
            }
        }
        // Run after releasing the lock, so synchronous task work and the dependants it triggers do
        // not hold the manager's monitor.
        for (Task<?> task : ready) {
            run(task);
        }
        return allFuture;
    }

    /**
     * Called once per completed dependency. A failed dependency fails the task at once with the
     * same throwable; otherwise the task runs only when every dependency has succeeded. Example: C
     * depends on A and B; A finishing first returns at the loop because B is not done, and B
     * finishing later passes the loop and runs C.
     */
    private void onDependencyDone(Task<?> task, List<Task<?>> deps, Throwable error) {
        LoadFuture<Object> own = futures.get(task);
        if (own.isDone()) {
            return;
        }
        if (error != null) {
            finishTask(task, null, error);
            return;
        }
        for (Task<?> dep : deps) {
            LoadFuture<Object> depFuture = futures.get(dep);
            // Returns if any dependency is still running or has failed; a failing one reaches this
            // task through its own listener with a non-null error.
            if (!depFuture.isDone() || depFuture.isCompletedExceptionally()) {
                return;
            }
        }
        synchronized (this) {
            // Two dependencies finishing together can both pass the loop; checking and adding the
            // entry under the lock lets only one of them run the task.
            if (own.isDone() || executionOrder.contains(task.getName() + "#" + System.identityHashCode(task))) {
                return;
            }
            executionOrder.add(task.getName() + "#" + System.identityHashCode(task));
        }
        execute(task);
    }

    /**
     * Records the task as started and executes it; used for dependency-free tasks in start and for
     * tasks added by executeTask.
     */
    private void run(Task<?> task) {
        synchronized (this) {
            executionOrder.add(task.getName() + "#" + System.identityHashCode(task));
        }
        execute(task);
    }

    @SuppressWarnings("unchecked")
    private void execute(final Task<?> task) {
        // Checked only here, so cancel affects tasks not yet executed; a task already running
        // still settles through its own future.
        if (cancelled) {
            finishTask(task, null, new IllegalStateException("cancelled"));
            return;
        }
        MSCLogger.info(TAG, "execute task", task.getName());
        TaskFuture<?> taskFuture;
        try {
            taskFuture = task.execute(this);
        } catch (Throwable e) {
            MSCLogger.error(TAG, "task", task.getName(), "threw", e);
            finishTask(task, null, e);
            return;
        }
        if (taskFuture == null) {
            finishTask(task, null, null);
            return;
        }
        ((TaskFuture<Object>) taskFuture).whenComplete(new BiConsumer<Object, Throwable>() {
            @Override
            public void accept(Object result, Throwable throwable) {
                finishTask(task, result, throwable);
            }
        });
    }

    /**
     * Settles the task's future exactly once; a second outcome for the same task returns false
     * here, so pending drops only once per task and logging happens once.
     */
    private void finishTask(Task<?> task, Object result, Throwable error) {
        LoadFuture<Object> future = futures.get(task);
        boolean changed = error == null ? future.complete(result) : future.fail(error);
        if (!changed) {
            return;
        }
        if (error != null) {
            MSCLogger.warn(TAG, "task failed", task.getName(), error.toString());
        } else {
            MSCLogger.info(TAG, "task done", task.getName());
        }
        boolean all;
        synchronized (this) {
            // Decrement and test happen together under the lock, so two tasks finishing at the
            // same time cannot both see zero or both miss it.
            pending--;
            all = pending == 0;
        }
        // Once the last task settles, allFuture fails with the error of the first failed task in
        // registration order, not the first to fail in time. Example: A and B added in that order,
        // B fails, then A fails; allFuture gets A's error.
        if (all) {
            Throwable firstError = null;
            for (LoadFuture<Object> f : futures.values()) {
                if (f.isCompletedExceptionally()) {
                    firstError = f.getError();
                    break;
                }
            }
            if (firstError != null) {
                allFuture.fail(firstError);
            } else {
                allFuture.complete(null);
            }
        }
    }

    /**
     * Only sets the flag; running tasks are not interrupted, while tasks executed afterwards fail
     * with IllegalStateException and fail their dependants in turn.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Names of the tasks in the order they began to run. */
    public List<String> getExecutionOrder() {
        // Iterates under the list's own lock, which the synchronized list wrapper needs for
        // iteration; lastIndexOf keeps any '#' inside a task name.
        List<String> names = new ArrayList<>();
        synchronized (executionOrder) {
            for (String s : executionOrder) {
                names.add(s.substring(0, s.lastIndexOf('#')));
            }
        }
        return names;
    }

    /**
     * Scans the futures instead of reading pending, so it also answers before start, when every
     * registered task counts as pending.
     */
    public synchronized boolean hasPendingTasks() {
        for (LoadFuture<Object> f : futures.values()) {
            if (!f.isDone()) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T> LoadFuture<T> getTaskFuture(Task<T> task) {
        return (LoadFuture<T>) futures.get(task);
    }

    public synchronized List<Task<?>> getTasks() {
        return new ArrayList<>(futures.keySet());
    }

    @Override
    public Task<?> findTask(Class<? extends Task<?>> taskClass) {
        return getTask((Class<?>) taskClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TaskResult> Task<TaskResult> getTask(@NonNull Class<? extends Task<TaskResult>> taskClass, boolean useCache) {
        return (Task<TaskResult>) getTask((Class<?>) taskClass);
    }

    @Override
    public synchronized Task<?> getTask(Class<?> taskClass) {
        for (Task<?> task : futures.keySet()) {
            if (taskClass.isInstance(task)) {
                return task;
            }
        }
        return null;
    }

    @Override
    public Task<?> findTask(Class<?> taskClass, boolean useCache) {
        return getTask(taskClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getTaskResult(Task<T> task) {
        if (task == null) {
            return null;
        }
        LoadFuture<Object> future = futures.get(task);
        return future == null ? null : (T) future.getResult();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getTaskResult(Class<? extends Task<T>> taskClass) {
        return getTaskResult((Task<T>) getTask((Class<?>) taskClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T executeTask(@NonNull Task<T> task) {
        LoadFuture<Object> future = futures.get(task);
        if (future == null) {
            addTask(task);
            future = futures.get(task);
            // Raised to match the decrement finishTask will make for this task, so allFuture does
            // not complete while it runs.
            synchronized (this) {
                pending++;
            }
            run(task);
        }
        try {
            return (T) future.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            MSCLogger.error(TAG, "executeTask", task.getName(), e);
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TaskResult> TaskResult executeTaskByClass(@NonNull Class<? extends Task<TaskResult>> taskClass) {
        // Returns null when no registered task matches the class, without creating one.
        Task<TaskResult> task = (Task<TaskResult>) getTask((Class<?>) taskClass);
        return task == null ? null : executeTask(task);
    }
}
