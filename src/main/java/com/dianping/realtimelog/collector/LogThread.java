/*
 * Runs log work on one dedicated HandlerThread. start() launches the thread and builds a
 * TaskHandler on its looper, and postTask hands runnables to that handler, which queues them for
 * the thread. TaskHandler keeps taskCount as the number of submitted runnables not yet finished:
 * submit raises it, dispatchMessage lowers it after a message is handled, and submit refuses new
 * work at 5000. start() has to run before postTask, because handler stays null until then.
 */
package com.dianping.realtimelog.collector;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dianping.realtimelog.util.LogHelper;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogThread extends HandlerThread {
    static {
        PaladinFacade.recordId(8749547643385806175L);
    }

    /**
     * Null until start() finishes, so a task posted before that has nowhere to go.
     */
    public TaskHandler handler;

    public LogThread(String name) {
        super(name);
        // When a patch redirect is installed and PatchProxy.isSupport accepts the call,
        // accessDispatch runs instead of the local body; the same guard opens each method in this
        // file.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 3705532)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 3705532);
        }
    }

    public void postTask(Runnable runnable) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 11020775)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 11020775);
        } else {
            // A thread that has not started (null handler) and a null runnable both make this a
            // silent no-op.
            if (handler != null && runnable != null) {
                handler.submit(runnable);
            }
        }
    }

    @Override
    public synchronized void start() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 103982)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 103982);
        } else {
            super.start();
            // getLooper() waits until the new thread has prepared its looper, so this line must
            // come after super.start(); every submitted task then runs on this thread.
            handler = new TaskHandler(getLooper());
        }
    }

    // Counts pending tasks and drops new ones once the limit is reached
    public static class TaskHandler extends Handler {
        /**
         * Counts tasks queued or running. It is volatile so that the limit check in submit, which
         * takes no lock, sees the decrements made on the handler thread.
         */
        public volatile int taskCount;

        public TaskHandler(Looper looper) {
            super(looper);
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{looper}, this, changeQuickRedirect, 5500049)) {
                PatchProxy.accessDispatch(new Object[]{looper}, this, changeQuickRedirect, 5500049);
            } else {
                taskCount = 0;
            }
        }

        public void submit(Runnable runnable) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 5238139)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 5238139);
            } else if (taskCount >= 5000) {
                // Example: with 5000 tasks queued or running, the next submit only logs this
                // warning. The runnable is lost and the count is not raised.
                LogHelper.getInstance().warn("LSCTaskHandler任务数超过最大值，丢弃");
            } else {
                synchronized (this) {
                    taskCount++;
                }
                this.post(runnable);
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 1556031)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 1556031);
            } else {
                super.dispatchMessage(msg);
                synchronized (this) {
                    // Lowered only after super.dispatchMessage has returned, so a task keeps
                    // counting against the limit while it runs.
                    taskCount--;
                }
            }
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
