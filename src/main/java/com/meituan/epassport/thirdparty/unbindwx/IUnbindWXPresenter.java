/*
 * Presenter contract for unbinding a WeChat account from a given code, with lifecycle callbacks.
 */
package com.meituan.epassport.thirdparty.unbindwx;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.LifecycleCallback;

public interface IUnbindWXPresenter extends LifecycleCallback{

    void unbindWX(@NonNull String code);
}
