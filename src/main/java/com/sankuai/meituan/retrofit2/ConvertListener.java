/*
 * Declares callbacks for a conversion that succeeds and for one that throws.
 */
package com.sankuai.meituan.retrofit2;

public interface ConvertListener {
  void onConvertSuccess(Call call, Request request);

  void onConvertError(Call call, Request request, Throwable throwable);
}
