/*
 * Wraps each response or failure in a SuccessRunnable or FailureRunnable on
 * adapter.callbackExecutor. The wrapped callback therefore runs on whatever thread that executor
 * uses, not directly in the caller.
 */
package com.sankuai.meituan.retrofit2;

public class ExecutorCallback implements ResponseCallback {
  public final ExecutorCallAdapter adapter;
  public final ResponseCallback callback;

  public ExecutorCallback(ExecutorCallAdapter adapter, ResponseCallback callback) {
    this.adapter = adapter;
    this.callback = callback;
  }

  @Override
  public void onFailure(Call call, Throwable throwable) {
    adapter.callbackExecutor.execute(new FailureRunnable(this, throwable));
  }

  @Override
  public void onResponse(Call call, Response response) {
    adapter.callbackExecutor.execute(new SuccessRunnable(this, response));
  }
}
