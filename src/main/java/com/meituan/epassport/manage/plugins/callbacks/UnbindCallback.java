package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 解绑回调, 默认实现均返回 false.
 */
public class UnbindCallback {
  /**
   * 解绑请求发起前回调
   *
   * @param s 当前页面
   */
  public boolean onUnbindStart(FragmentActivity s) {
    // Returning false means the default does nothing before unbinding starts.
    return false;
  }

  /**
   * 解绑请求发生错误时回调
   *
   * @param s 当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean onUnbindError(FragmentActivity s, Throwable error) {
    // The default leaves the unbind error to the caller.
    return false;
  }
}
