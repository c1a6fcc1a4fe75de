/*
 * Base class for queued IO work. Subclasses override execute and end it with complete, while run
 * turns a thrown exception into the failure path. In both cases finished is set and onFinish runs
 * before the listener hears of the result.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

/**
 * A queued IO task with a name and priority: run() executes it; the task ends by complete(result) or by
 * an exception, and its listener is told either way.
 *
 * @param <T> the task's data and result
 */
public class ManagedTask<T> implements Runnable {
    /**
     * Starts as the task's input and is replaced by the result once complete is called.
     */
    protected T data;
    private TaskListener listener;
    private boolean finished;

    protected ManagedTask(T data) {
        this.data = data;
    }

    /** The task's work; ends with complete(result). A task without work of its own completes with its data. */
    public void execute() {
        complete(data);
    }

    public String getTaskName() {
        return getClass().getSimpleName();
    }

    public int getPriority() {
        return 0;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public T getData() {
        return data;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            finished = true;
            onFinish();
            if (listener != null) {
                listener.onFailure(this, e);
            }
        }
    }

    /** Ends the task with its result. */
    protected void complete(T result) {
        this.data = result;
        finished = true;
        onFinish();
        if (listener != null) {
            listener.onSuccess(this);
        }
    }

    /**
     * Hook for subclasses; it runs after finished is set and before the listener is called.
     */
    public void onFinish() {
    }
}
