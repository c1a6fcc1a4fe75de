/*
 * Reports the logout outcome: onSuccess, or onError with a user-facing message string.
 */
package com.meituan.epassport.base.network;

public interface LogoutCallback {
  void onSuccess();

  void onError(String message);
}
