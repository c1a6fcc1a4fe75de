package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 注册回调, 默认实现均返回 false.
 */
public class RegisterCallback {
  /**
   * 当请求失败时回调
   *
   * @param s  当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean onRegisterError(FragmentActivity s, Throwable error) {
    // Returning false leaves the request error to the caller.
    return false;
  }

  /**
   * 获取输入的账号、验证码时回调
   *
   * @param s  当前页面
   * @param n phone number
   * @param c security code
   */
  public boolean onRegisterInput(FragmentActivity s, String n, String c) {
    // The default ignores the phone number and code and returns false.
    return false;
  }

  /**
   * 当服务器请求失败时回调
   *
   * @param s  当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean onRegisterFailure(FragmentActivity s, Throwable error) {
    // The default leaves server failures to the caller.
    return false;
  }

  /**
   * 注册时发生异常回调
   *
   * @param s  当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean onRegisterException(FragmentActivity s, Throwable error) {
    // Returning false means the exception was not handled here.
    return false;
  }

  /**
   * 重新获取回调点击时回调
   *
   * @param s  当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean onRegisterRetry(FragmentActivity s, Throwable error) {
    // The default does not take over the retry click.
    return false;
  }
}
