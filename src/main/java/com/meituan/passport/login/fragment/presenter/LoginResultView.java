/*
 * Callback a presenter uses to deliver a result of type R or an ApiException.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.annotation.NonNull;

import com.meituan.passport.exception.ApiException;

public interface LoginResultView<R> {

    public void onSuccess(R result);

    public void onError(@NonNull ApiException exception);
}
