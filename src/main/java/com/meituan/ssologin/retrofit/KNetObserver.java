/*
 * Adapts an RxJava Observer into simpler callbacks: subscription goes to onStart, each item to
 * onResult, and errors to onFailure as a message string. Exceptions thrown by onResult are logged
 * and swallowed so they never reach the stream, and completion does nothing.
 */
package com.meituan.ssologin.retrofit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class KNetObserver<T> implements Observer<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onStart(Disposable disposable);

    @Override
    public void onSubscribe(Disposable d) {
        // If a patch replaces onSubscribe, onStart is not called from here.
        if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, 2509015)) {
            PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, 2509015);
            return;
        }
        onStart(d);
    }

    public abstract void onResult(T t);

    public abstract void onFailure(String errorMsg);

    @Override
    public void onNext(T t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 6513956)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 6513956);
            return;
        }
        try {
            onResult(t);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 7867532)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 7867532);
            return;
        }
        LogUtils2.logException(e);
        // A ResponseException carries its own custom message, while any other Throwable gets a
        // generic retry prompt.
        if (e instanceof NetExceptionHandler.ResponseException) {
            onFailure(((NetExceptionHandler.ResponseException) e).getCustomMessage());
        } else {
            onFailure("可能遇到了未知的错误，请重试");
        }
    }
}
