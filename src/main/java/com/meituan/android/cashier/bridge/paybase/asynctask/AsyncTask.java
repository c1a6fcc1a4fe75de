/*
 * Minimal task runner: executeOnExecutor runs doInBackground on the given executor and posts its
 * result to onPostExecute on the main thread.
 */
package com.meituan.android.cashier.bridge.paybase.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Pay-base async task: runs doInBackground on a given executor and delivers the result on the main thread. */
public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * One main-looper handler shared by every task.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public void execute(Params... params) {
        // The platform's serial executor runs tasks one at a time, in the order they are
        // submitted.
        executeOnExecutor(android.os.AsyncTask.SERIAL_EXECUTOR, params);
    }

    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // An exception thrown by doInBackground escapes on the executor thread, and onPostExecute
        // is then never called.
        executor.execute(() -> {
            final Result result = doInBackground(params);
            MAIN.post(() -> onPostExecute(result));
        });
        return this;
    }
}
