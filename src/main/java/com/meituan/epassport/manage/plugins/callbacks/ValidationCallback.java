package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 验证码回调处理, 默认实现均返回 false.
 */
public class ValidationCallback {
  /**
   * 输入验证码时回调.
   *
   * @param s 当前页面
   * @param code 验证码
   */
  public boolean onValidateInput(FragmentActivity s, String code) {
    // The default does not consume the entered code.
    return false;
  }

  /**
   * 验证码验证失败时回调
   *
   * @param s 当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean onValidateFailure(FragmentActivity s, Throwable error) {
    // Returning false leaves the failure to the caller's own handling.
    return false;
  }

  /**
   * 异常时回调
   *
   * @param s 当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean onValidateException(FragmentActivity s, Throwable error) {
    // The default ignores the exception, so the caller handles it.
    return false;
  }


  /**
   * 输入验证码之前回调
   * @param s 当前页面
   * @param error 错误对象{@link Throwable}
   */
  public boolean onPreValidateError(FragmentActivity s, Throwable error){return  false;}

  /** 新邮箱验证码发送失败, 返回 true 表示已处理 */
  public boolean onSendEmailCodeError(FragmentActivity s, Throwable error) {
    return false;
  }

  /** 原邮箱验证码发送失败 */
  public boolean onSendOldEmailCodeFailed(FragmentActivity s, Throwable error) {
    return false;
  }

  /** 原邮箱验证失败 */
  public boolean onVerifyOldEmailCodeError(FragmentActivity s, Throwable error) {
    return false;
  }

  /** 邮箱绑定成功, 返回 true 表示宿主接管后续 */
  public boolean onEmailBound(FragmentActivity s, String email) {
    return false;
  }

  /** 邮箱绑定失败 */
  public boolean onBindEmailFailed(FragmentActivity s, Throwable error) {
    return false;
  }
}
