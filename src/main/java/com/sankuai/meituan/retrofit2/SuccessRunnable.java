/*
 * Runs on the callback executor and chooses between onResponse and onFailure from the delegate's
 * cancel state at that moment, passing the adapter as the call.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;

public class SuccessRunnable implements Runnable {
  public final ExecutorCallback outer;
  public final Response response;

  public  SuccessRunnable(ExecutorCallback outer, Response response) {
    this.outer = outer;
    this.response = response;
  }

  @Override
  public void run() {
    if (outer.adapter.delegate.isCanceled()) {
      //请求已取消时回调 failure: Canceled
      outer.callback.onFailure(outer.adapter, new IOException("Canceled"));
    } else {
      outer.callback.onResponse(outer.adapter, response);
    }
  }
}
