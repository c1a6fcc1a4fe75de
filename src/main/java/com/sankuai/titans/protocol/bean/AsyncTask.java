/*
 * Runs work and hands the result to the UI thread: run calls doInBackground on whichever thread
 * executes this Runnable, then posts onPostExecute with that result through the IThreadPoolService
 * passed in. Submitting the task to a thread is left to the caller.
 */
package com.sankuai.titans.protocol.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.services.IThreadPoolService;

public abstract class AsyncTask<Result>  implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be non-null by the time run executes, because run posts onPostExecute through it.
     */
    public IThreadPoolService threadPoolService;

    public AsyncTask(IThreadPoolService threadPoolService){
        Object[] os = {threadPoolService};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3655691)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3655691);
            return;
        }
        this.threadPoolService = threadPoolService;
    }

    public abstract Result doInBackground();

    public abstract void onPostExecute(final Result result);

    @Override
    public void run() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13146394)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13146394);
            return;
        }
        // An exception here leaves run before anything is posted, so onPostExecute never fires.
        final Result result = doInBackground();
        threadPoolService.executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }
}
