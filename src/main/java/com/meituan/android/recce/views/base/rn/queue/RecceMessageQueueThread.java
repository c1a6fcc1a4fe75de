/*
 * Wraps a Looper in a Handler; runOnQueue posts work there behind a RuntimeException guard, and
 * isOnThread compares the calling thread's looper with it.
 */
package com.meituan.android.recce.views.base.rn.queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;

/**
 * A queue of work of a Recce instance on one thread (the main thread or a thread of its own).
 * Exceptions thrown by queued work go to the instance's exception dispatcher.
 */
public class RecceMessageQueueThread {
    private final String name;
    private final Looper looper;
    private final Handler handler;
    private final RecceInnerExceptionDispatcher exceptionDispatcher;

    RecceMessageQueueThread(String name, Looper looper, RecceInnerExceptionDispatcher exceptionDispatcher) {
        this.name = name;
        this.looper = looper;
        this.handler = new Handler(looper);
        this.exceptionDispatcher = exceptionDispatcher;
    }

    static RecceMessageQueueThread create(RecceQueueConfigurationSpec.ThreadSpec spec,
                                          RecceInnerExceptionDispatcher exceptionDispatcher) {
        // A main-thread spec reuses the main looper and starts no thread.
        if (spec.onMainThread) {
            return new RecceMessageQueueThread(spec.name, Looper.getMainLooper(), exceptionDispatcher);
        }
        HandlerThread thread = new HandlerThread("recce_" + spec.name);
        // Started before getLooper, which waits until the new thread's looper exists; the thread
        // name gets a recce_ prefix, e.g. recce_native_modules.
        thread.start();
        return new RecceMessageQueueThread(spec.name, thread.getLooper(), exceptionDispatcher);
    }

    public void runOnQueue(final Runnable runnable) {
        // Throwables other than RuntimeException pass through uncaught.
        handler.post(() -> {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                // Without a dispatcher the exception is rethrown out of the posted callback, on
                // the queue's thread.
                if (exceptionDispatcher == null) {
                    throw e;
                }
                exceptionDispatcher.handleException(RecceException.RECCE_CONTEXT_ERROR, e);
            }
        });
    }

    public boolean isOnThread() {
        // A thread without a looper gets null here, so it never counts as on the queue.
        return Looper.myLooper() == looper;
    }

    public void assertIsOnThread() {
        if (!isOnThread()) {
            throw new AssertionError("expected to run on the " + name + " queue thread, not " + Thread.currentThread().getName());
        }
    }
}
