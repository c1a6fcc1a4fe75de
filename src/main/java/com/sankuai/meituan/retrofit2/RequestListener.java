/*
 * Declares completion callbacks: success with a response and a long cost, or an error with a
 * throwable.
 */
package com.sankuai.meituan.retrofit2;

public interface RequestListener {
  void onSuccess(Call call, Request request, Response response, long cost);

  void onError(Call call, Request request, Throwable throwable);
}
