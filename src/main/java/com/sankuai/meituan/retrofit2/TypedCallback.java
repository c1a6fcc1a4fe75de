/*
 * Adds onSuccess and onError to ResponseCallback, with the same arguments as onResponse and
 * onFailure.
 */
package com.sankuai.meituan.retrofit2;

public interface TypedCallback<T> extends ResponseCallback<T> {

  void onSuccess(Call<T> call, Response<T> response);

  void onError(Call<T> call, Throwable throwable);
}
