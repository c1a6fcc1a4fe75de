/*
 * Single callback that receives a failure as a Throwable.
 */
package com.meituan.epassport.manage.customerv2.verification;

public interface ErrorCallback {
  void onError2(Throwable throwable);
}
