/*
 * Declares the generic callback pair: a response, or a throwable on failure.
 */
package com.sankuai.meituan.retrofit2;

public interface ResponseCallback<T> {
  void onResponse(final Call<T> call, Response<T> response);

  void onFailure(final Call<T> call, Throwable throwable);
}
