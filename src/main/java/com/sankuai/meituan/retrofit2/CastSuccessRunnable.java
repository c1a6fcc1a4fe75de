/*
 * Hands a response to TypedCallback on the callback executor after it checks the adapter's
 * delegate call.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;

public class CastSuccessRunnable implements Runnable {
    public final CastExecutorCallback outer;
    public final Response response;

    public CastSuccessRunnable(CastExecutorCallback outer, Response response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void run() {
        // The check runs when the runnable executes, not when it is queued. So a cancel made after
        // the response arrived still turns the response into an error.
        if (outer.adapter.delegate.isCanceled()) {
            // A canceled call is reported as an error.
            ((TypedCallback) outer.callback).onError(outer.adapter, new IOException("Canceled"));
        } else {
            ((TypedCallback) outer.callback).onSuccess(outer.adapter, response);
        }
    }
}
