package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 绑定回调, 默认实现均返回 false.
 */
public class BindCallback {
  /**
   * 绑定请求发起前回调
   *
   * @param s 当前页面
   */
  public boolean onBindStart(FragmentActivity s) {
    // Returning false means the default does nothing before binding starts.
    return false;
  }

  /**
   * 绑定请求发生错误时回调
   *
   * @param s 当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean onBindError(FragmentActivity s, Throwable error) {
    // The default leaves the bind error to the caller.
    return false;
  }
}
