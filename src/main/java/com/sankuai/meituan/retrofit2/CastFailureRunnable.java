/*
 * Runs on the callback executor and hands the stored throwable to the outer callback's onError,
 * passing the adapter as the call.
 */
package com.sankuai.meituan.retrofit2;

public class CastFailureRunnable implements Runnable {
    public final CastExecutorCallback outer;
    public final Throwable throwable;

    public CastFailureRunnable(CastExecutorCallback outer, Throwable throwable) {
        this.outer = outer;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        ((TypedCallback) outer.callback).onError(outer.adapter, throwable);
    }
}
