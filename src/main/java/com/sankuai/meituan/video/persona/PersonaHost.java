/*
 * Queues the persona tasks in a fixed order on the first init call and runs them one at a time.
 * runNext starts a task, and the task must call onTaskFinished when it is done, which polls and
 * starts the next one. A task that throws from execute is logged and skipped. The queue is guarded
 * by this object's lock, but the tasks themselves run outside it.
 */
package com.sankuai.meituan.video.persona;

import android.content.Context;
import android.util.Log;

import com.sankuai.meituan.video.persona.task.AbTestTask;
import com.sankuai.meituan.video.persona.task.DelayedTask;
import com.sankuai.meituan.video.persona.task.FetchConfigTask;
import com.sankuai.meituan.video.persona.task.HornConfigTask;
import com.sankuai.meituan.video.persona.task.HwCapabilityTask;
import com.sankuai.meituan.video.persona.task.PersonaTask;
import com.sankuai.meituan.video.persona.task.VodHwUploadTask;

import java.util.LinkedList;

/**
 * Runs the device persona job once per process, on the first player: Horn switches, a delay, the A/B
 * step, config fetch, then MediaCodec and StreamLake capability upload; each task starts when the previous completed.
 */
public class PersonaHost {
    private static final String TAG = "PersonaHost";
    private static final int DELAY_MS = 5000;
    private static final PersonaHost INSTANCE = new PersonaHost();

    /**
     * Holds the application context when there is one, so the singleton does not keep a
     * shorter-lived context alive.
     */
    private volatile Context context;
    private final LinkedList<PersonaTask> tasks = new LinkedList<>();
    private boolean started;

    public static PersonaHost getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        synchronized (this) {
            // A null context returns before started is set, so a later call with a real context
            // can still start the job.
            if (started || ctx == null) {
                return;
            }
            started = true;
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
            tasks.add(new HornConfigTask(this));
            tasks.add(new DelayedTask(this, DELAY_MS));
            tasks.add(new AbTestTask(this));
            tasks.add(new FetchConfigTask(this));
            tasks.add(new HwCapabilityTask(this));
            tasks.add(new VodHwUploadTask(this));
        }
        runNext();
    }

    public Context getContext() {
        return context;
    }

    public boolean hasPendingTasks() {
        synchronized (this) {
            return !tasks.isEmpty();
        }
    }

    /** Called by a task when it completed; starts the next one. */
    public void onTaskFinished() {
        runNext();
    }

    /**
     * Each call consumes exactly one task: a task that calls onTaskFinished twice skips its
     * successor, and one that never calls it stops the chain.
     */
    private void runNext() {
        PersonaTask next;
        synchronized (this) {
            next = tasks.poll();
        }
        if (next == null) {
            return;
        }
        try {
            next.execute();
        } catch (Throwable t) {
            Log.e(TAG, "persona task failed: " + next.getClass().getSimpleName(), t);
            runNext();
        }
    }
}
