/*
 * Passes each response or failure to adapter.callbackExecutor inside a runnable. That runnable
 * later calls the stored callback cast to TypedCallback, so the callback must implement
 * TypedCallback or the cast throws ClassCastException.
 */
package com.sankuai.meituan.retrofit2;

public class CastExecutorCallback implements ResponseCallback {
    public final ExecutorCallAdapter adapter;
    public final ResponseCallback callback;

    public CastExecutorCallback(ExecutorCallAdapter adapter, ResponseCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        adapter.callbackExecutor.execute(new CastFailureRunnable(this, throwable));
    }

    @Override
    public void onResponse(Call call, Response response) {
        adapter.callbackExecutor.execute(new CastSuccessRunnable(this, response));
    }
}
