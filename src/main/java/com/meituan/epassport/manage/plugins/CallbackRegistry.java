/*
 * Keeps one shared instance of each callback type in public static AtomicReference fields. Each
 * getter creates a default instance the first time it finds its reference empty. It then returns
 * whatever the reference holds. A host can call set() on a field with its own subclass, and the
 * matching getter then returns that object instead of the default.
 */
package com.meituan.epassport.manage.plugins;

import com.meituan.epassport.manage.plugins.callbacks.BindCallback;
import com.meituan.epassport.manage.plugins.callbacks.ExitCallback;
import com.meituan.epassport.manage.plugins.callbacks.LoginCallback;
import com.meituan.epassport.manage.plugins.callbacks.LogoutCallback;
import com.meituan.epassport.manage.plugins.callbacks.RegisterCallback;
import com.meituan.epassport.manage.plugins.callbacks.SwitchAccountCallback;
import com.meituan.epassport.manage.plugins.callbacks.UnbindCallback;
import com.meituan.epassport.manage.plugins.callbacks.ValidationCallback;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Manage Callback center.
 */
@SuppressWarnings("unused")
public class CallbackRegistry {

  /**
   * Public and mutable, so a host may store a subclass here. Once the reference is non-null,
   * getExitCallback never builds a default. The other fields below follow the same rule.
   */
  public static final AtomicReference<ExitCallback> exitCallback = new AtomicReference<>();
  public static final AtomicReference<UnbindCallback> unbindCallback = new AtomicReference<>();
  public static final AtomicReference<LogoutCallback> logoutCallback = new AtomicReference<>();
  public static final AtomicReference<SwitchAccountCallback> switchAccountCallback = new AtomicReference<>();
  public static final AtomicReference<BindCallback> bindCallback = new AtomicReference<>();
  public static final AtomicReference<RegisterCallback> registerCallback = new AtomicReference<>();
  public static final AtomicReference<ValidationCallback> validationCallback = new AtomicReference<>();
  public static final AtomicReference<LoginCallback> loginCallback = new AtomicReference<>();

  /**
   * 获取登录回调, 首次调用时创建
   *
   * @return LoginCallback
   */
  public static LoginCallback getLoginCallback() {
    if (loginCallback.get() == null) {
      // If another thread filled the reference between the null check and this line, compareAndSet
      // fails and the new default is dropped. At most one object is ever stored by the getter.
      loginCallback.compareAndSet(null, new LoginCallback());
    }
    // Reads the reference again instead of returning the object built above, so racing callers all
    // get the instance that actually won the compareAndSet.
    return loginCallback.get();
  }

  /**
   * 获取验证码回调, 首次调用时创建
   *
   * @return ValidationCallback
   */
  public static ValidationCallback getValidationCallback() {
    if (validationCallback.get() == null) {
      validationCallback.compareAndSet(null, new ValidationCallback());
    }
    return validationCallback.get();
  }

  /**
   * 获取注册回调, 首次调用时创建
   *
   * @return RegisterCallback
   */
  public static RegisterCallback getRegisterCallback() {
    if (registerCallback.get() == null) {
      registerCallback.compareAndSet(null, new RegisterCallback());
    }
    return registerCallback.get();
  }

  /**
   * 获取关闭页面回调, 首次调用时创建
   *
   * @return ExitCallback
   */
  public static ExitCallback getExitCallback() {
    if (exitCallback.get() == null) {
      exitCallback.compareAndSet(null, new ExitCallback());
    }
    // Like the other getters, this returns a host-supplied ExitCallback if one was set before the
    // first call. Otherwise it returns the lazily built default, whose onExit returns false.
    return exitCallback.get();
  }

  /**
   * 获取绑定回调, 首次调用时创建
   *
   * @return BindCallback
   */
  public static BindCallback getBindCallback() {
    if (bindCallback.get() == null) {
      bindCallback.compareAndSet(null, new BindCallback());
    }
    return bindCallback.get();
  }

  /**
   * 获取解绑回调, 首次调用时创建
   * @return UnbindCallback
   */
  public static UnbindCallback getUnbindCallback(){
    if (unbindCallback.get() == null) {
      unbindCallback.compareAndSet(null, new UnbindCallback());
    }
    return unbindCallback.get();
  }

  /**
   * 获取退出登录回调, 首次调用时创建
   * @return LogoutCallback
   */
  public static LogoutCallback getLogoutCallback() {
    if (logoutCallback.get() == null) {
      logoutCallback.compareAndSet(null, new LogoutCallback());
    }
    return logoutCallback.get();
  }



  /**
   * 获取切换账号回调, 首次调用时创建
   *
   * @return SwitchAccountCallback
   */
  public static SwitchAccountCallback getSwitchAccountCallback() {
    if (switchAccountCallback.get() == null) {
      switchAccountCallback.compareAndSet(null, new SwitchAccountCallback());
    }
    return switchAccountCallback.get();
  }

}
