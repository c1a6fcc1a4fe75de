package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 退出登录回调, 默认实现均返回 false.
 */
@SuppressWarnings({"UnusedParameters", "unused"})
public class LogoutCallback {

  /**
   * 登出请求发起前回调
   *
   * @param s 当前页面
   */
  public boolean onLogoutStart(FragmentActivity s) {
    // Returning false means the default takes no action before logout.
    return false;
  }

  /**
   * 登出发生错误时会回调
   *
   * @param s 当前页面
   * @param error  {@link Throwable}
   */
  public boolean onLogoutError(FragmentActivity s, Throwable error) {
    // The default leaves the logout error to the caller's own handling.
    return false;
  }


}
