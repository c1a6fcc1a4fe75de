/*
 * Splits work in two: TaskRunner.execute runs this Runnable on its worker, and run hands the
 * result back through TaskRunner.runOnMainThread.
 */
package com.sankuai.waimai.ugc.creator.utils.task;

import com.sankuai.waimai.foundation.utils.log.LogUtils2;

/**
 * A background job: runInBackground on the worker, then onResult on the main thread; a thrown
 * exception is logged and reported as a null result.
 */
public abstract class BaseAsyncTask<T> implements Runnable {

    public abstract T runInBackground();

    public void onResult(T result) {
    }

    @Override
    public final void run() {
        // A failed background part and one that returns null both reach onResult as null, so
        // onResult must accept null.
        T result = null;
        try {
            result = runInBackground();
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        final T value = result;
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onResult(value);
            }
        });
    }
}
