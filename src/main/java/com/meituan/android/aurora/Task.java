/*
 * Base class for start-up jobs: subclasses supply execute and may override the flag methods. run
 * wraps execute with a once-only guard, the isEnabled check, timing and a report to
 * AuroraReporter.
 */
package com.meituan.android.aurora;

import android.app.Application;

import java.util.Collections;
import java.util.List;

/**
 * One named start-up job; run() executes it once and reports a failure instead of throwing.
 */
public abstract class Task implements Runnable {
    private final String name;
    private final int priority;
    private volatile boolean finished;

    public Task(String name) {
        this(name, 0);
    }

    public Task(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public abstract void execute(Application application);

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The default is no dependencies, given as an empty immutable list.
     */
    public List<String> getDependencies() {
        return Collections.emptyList();
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isAsync() {
        return false;
    }

    public boolean isMainTask() {
        return false;
    }

    public boolean runImmediately() {
        return false;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        // finished is set before any work, so a second or re-entrant run does nothing, even when
        // the first run was skipped or threw.
        if (finished) {
            return;
        }
        finished = true;
        if (!isEnabled()) {
            AuroraReporter.onTaskSkipped(name);
            return;
        }
        // The duration is reported in whole milliseconds by integer division, so 2,900,000 ns
        // gives 2 ms.
        long start = System.nanoTime();
        try {
            execute(AuroraApplication.getApplication());
            AuroraReporter.onTaskDone(name, (System.nanoTime() - start) / 1000000L, null);
        } catch (Throwable t) {
            AuroraReporter.onTaskDone(name, (System.nanoTime() - start) / 1000000L, t);
        }
    }

    @Override
    public String toString() {
        return "Task(" + name + ")";
    }
}
