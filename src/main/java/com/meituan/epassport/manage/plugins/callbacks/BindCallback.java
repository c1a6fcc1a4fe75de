/*
 * Default hooks for the bind-mobile and change-mobile flows. Every method ignores its arguments
 * and returns false, meaning the host has not handled the event. A subclass stored in
 * CallbackRegistry.bindCallback can override a method and return true to take over that step.
 */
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
    return false;
  }

  /**
   * 绑定请求发生错误时回调
   *
   * @param s 当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean onBindError(FragmentActivity s, Throwable error) {
    return false;
  }
  /** 新手机号验证通过（绑定手机）, 返回 true 表示已处理 */
  public boolean handleVerified(FragmentActivity s, String ticket, String headerTicket) {
    return false;
  }

  /**
   * Has no javadoc. Like the documented handlers, false tells the caller that the host did not
   * handle this verification error.
   */
  public boolean handleVerifyError(FragmentActivity s, Throwable error) {
    return false;
  }

  public boolean handleCodeError(FragmentActivity s, Throwable error) {
    return false;
  }

  /** 新手机号验证通过（换绑手机）, 返回 true 表示已处理 */
  public boolean handleNewMobileVerified(FragmentActivity s, String phone, String token) {
    return false;
  }

  /**
   * The Old/New pairs split errors by which number is involved in a change-mobile flow. Each pair
   * returns false by default.
   */
  public boolean handleOldMobileVerifyError(FragmentActivity s, Throwable error) {
    return false;
  }

  public boolean handleNewMobileVerifyError(FragmentActivity s, Throwable error) {
    return false;
  }

  public boolean handleNewMobileCodeError(FragmentActivity s, Throwable error) {
    return false;
  }

  public boolean handleOldMobileCodeError(FragmentActivity s, Throwable error) {
    return false;
  }
}
