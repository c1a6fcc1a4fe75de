/*
 * Schedules MPJSCallBack invocations, once or repeating, on one HandlerThread that all instances
 * share through a static field. schedule queues a message with what=1 that carries a TimerTask2.
 * messageCallback runs the task on the timer thread, and the task queues itself again when
 * repeating and not cancelled, then posts callback.invoke(null) to the callback's own JS handler.
 * pendingTasks maps each id to a weak reference to its task so that cancel can find it; ids count
 * up per instance from 1.
 */
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定时器：在独立的线程上按延时（可重复）调度任务，
 * 并把回调投递到回调自身的JS线程执行。
 */

public class MathTimer {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7774344606736587039L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static HandlerThread timerThread;

    public Map<Long, WeakReference<TimerTask2>> pendingTasks;

    public Handler handler;

    public long lastId;

    public MathTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 320896)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 320896);
            return;
        }
        // This is set before the Handler is built below, so the Handler gets a non-null callback.
        messageCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Only what=1 messages that carry a TimerTask2 are run. Returning false also lets
                // the Handler's own handleMessage see the message.
                if (msg.what == 1) {
                    if (msg.obj instanceof TimerTask2) {
                        TimerTask2 task = (TimerTask2) msg.obj;
                        task.run();
                    }
                }
                return false;
            }
        };
        // The thread is started once and reused, and it is created again if it has exited.
        if (timerThread == null || !timerThread.isAlive()) {
            timerThread = new HandlerThread("MathPro_Timer");
            timerThread.start();
        }
        this.handler = new Handler(timerThread.getLooper(), messageCallback);
        this.pendingTasks = new ConcurrentHashMap<>();
    }

    public long schedule(MPJSCallBack callBack, long delayMs, boolean isRepeat) {
        if (PatchProxy.isSupport(new Object[]{callBack, new Long(delayMs), new Byte((byte) (isRepeat ? 1 : 0))}, this, changeQuickRedirect, 3991641)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{callBack, new Long(delayMs), new Byte((byte) (isRepeat ? 1 : 0))}, this, changeQuickRedirect, 3991641)).longValue();
        }
        // The first schedule on an instance returns 1, the next 2, and so on.
        this.lastId = this.lastId + 1;
        Message message = handler.obtainMessage(1);
        TimerTask2 task = new TimerTask2(callBack, this.lastId, isRepeat, delayMs);
        message.obj = task;
        // delayMs is both the first delay and the repeat interval: a repeating 500 ms timer fires
        // at about 500, 1000 and 1500 ms.
        handler.sendMessageDelayed(message, delayMs);
        // Only a weak reference is kept here; while the task waits, the queued Message holds it
        // strongly.
        pendingTasks.put(lastId, new WeakReference<>(task));
        return lastId;
    }

    public void cancel(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, 16066599)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, 16066599);
            return;
        }
        // The map entry goes first, so a second cancel, or a cancel after a one-shot has fired,
        // finds nothing and returns.
        WeakReference<TimerTask2> weakTask = pendingTasks.remove(id);
        TimerTask2 task = weakTask == null ? null : weakTask.get();
        if (task == null)
            return;
        // Locking the task matches the lock in run, so a repeating task cannot queue itself again
        // after this point. Removing by token drops queued messages whose obj is this task; a
        // callback already posted to the JS thread still runs.
        synchronized (task) {
            task.cancelled = true;
            handler.removeCallbacksAndMessages(task);
        }
    }

    public void cancelAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5326373)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5326373);
            return;
        }
        // Drops every queued message of this instance's handler. pendingTasks and the tasks'
        // cancelled flags are left as they are.
        handler.removeCallbacksAndMessages(null);
    }

    public class TimerTask2 implements Runnable {
        public MPJSCallBack callback;
        public long taskId;
        public boolean repeating;
        public long intervalMs;
        /**
         * Read and written only while holding this task's lock.
         */
        private boolean cancelled;

        public TimerTask2(MPJSCallBack callback, long taskId, boolean repeating, long intervalMs) {
            if (PatchProxy.isSupport(new Object[]{MathTimer.this, callback, new Long(taskId), new Byte((byte) (repeating ? 1 : 0)), new Long(intervalMs)}, this, changeQuickRedirect, 9490092)) {
                PatchProxy.accessDispatch(new Object[]{MathTimer.this, callback, new Long(taskId), new Byte((byte) (repeating ? 1 : 0)), new Long(intervalMs)}, this, changeQuickRedirect, 9490092);
                return;
            }
            this.callback = callback;
            this.taskId = taskId;
            this.repeating = repeating;
            this.intervalMs = intervalMs;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13688464)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13688464);
                return;
            }
            // The next run is queued before the callback is posted, so the interval is timed from
            // firing, not from when the JS callback ends.
            if (repeating) {
                synchronized (this) {
                    if (!cancelled) {
                        Message message = handler.obtainMessage(1);
                        message.obj = this;
                        handler.sendMessageDelayed(message, intervalMs);
                    }
                }
            } else {
                // A one-shot task removes its own id when it fires, so a later cancel of that id
                // does nothing.
                pendingTasks.remove(taskId);
            }

            // With no JS handler the callback is not invoked, but a repeating task has still
            // queued its next run.
            Handler jsThreadHandler = callback != null ? callback.getJSHandler() : null;
            if (jsThreadHandler != null) {
                jsThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.invoke(null);
                        }
                    }
                });
            }
        }

    }

    /**
     * Assigned in the constructor before the Handler that uses it is built.
     */
    public Handler.Callback messageCallback;

}
