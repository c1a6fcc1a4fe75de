package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 切换账号回调, 默认实现均返回 false.
 */

public class SwitchAccountCallback {
  /**
   * 切换请求发起前回调
   *
   * @param s 当前页面
   */
  public boolean onSwitchStart(FragmentActivity s) {
    // Returning false means the default takes no action before switching.
    return false;
  }

  /**
   * 切换请求发生错误时会回调
   *
   * @param s 当前页面
   * @param error 错误对象.{@link Throwable}
   */
  public boolean onSwitchError(FragmentActivity s, Throwable error) {
    // The default leaves the switch error to the caller.
    return false;
  }
}
