package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;

/**
 * 登入回调类, 默认实现均返回 false.
 */
public class LoginCallback {
  /**
   * 当请求失败时回调
   *
   * @param s  当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean handleLoginError(FragmentActivity s, Throwable error) {
    // Returning false leaves handling of the login error to the caller.
    return false;
  }

  /**
   * 请求登录成功后回调
   *
   * @param s  当前页面
   * @param info user info of {@link TokenBaseModel}.
   */
  public boolean handleLoginToken(FragmentActivity s, TokenBaseModel info) {
    // Returning false means the token was not consumed here.
    return false;
  }
}
