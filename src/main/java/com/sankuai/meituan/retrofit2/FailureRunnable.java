/*
 * Runs on the callback executor and passes the stored throwable to the wrapped callback's
 * onFailure, giving it the adapter instead of the original call.
 */
package com.sankuai.meituan.retrofit2;

public class FailureRunnable implements Runnable {
  public final ExecutorCallback outer;
  public final Throwable throwable;

  public FailureRunnable(ExecutorCallback outer, Throwable throwable) {
    this.outer = outer;
    this.throwable = throwable;
  }

  @Override
  public void run() {
    outer.callback.onFailure(outer.adapter, throwable);
  }
}
