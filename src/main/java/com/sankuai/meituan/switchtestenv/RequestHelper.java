/*
 * Runs a call provider on a newly started worker thread and enqueues the resulting call with the
 * given callback. It does nothing if either argument is null or the provider returns no call.
 */
package com.sankuai.meituan.switchtestenv;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Call;

public class RequestHelper {

    public interface CallProvider<T> {
        Call<T> getCall();
    }

    public static <T> void enqueueCall(final CallProvider<T> provider, final com.sankuai.meituan.retrofit2.Callback<T> callback) {
        if (provider == null || callback == null) {
            return;
        }

        // The call is created on a worker thread and then enqueued
        Thread thread = Jarvis.newThread("switchtestenv", new Runnable() {
            @Override
            public void run() {
                Call<T> call = provider.getCall();
                if (call != null) {
                    call.enqueue(callback);
                }
            }
        });

        // Each request starts its own thread, and nothing waits for it to finish.
        thread.start();
    }
}
