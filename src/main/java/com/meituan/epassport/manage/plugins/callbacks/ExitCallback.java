package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 关闭页面回调, 默认实现返回 false.
 */
public class ExitCallback {
  /**
   * 关闭页面回调
   *
   * @param s 当前页面
   */
  public boolean onExit(FragmentActivity s) {
    // Returning false leaves page closing to the caller.
    return false;
  }

}
