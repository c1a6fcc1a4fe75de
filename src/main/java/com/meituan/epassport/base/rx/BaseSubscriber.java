/*
 * Gives rx.Subscriber an empty onCompleted, so subclasses only have to implement onNext and
 * onError.
 */
package com.meituan.epassport.base.rx;

public abstract class BaseSubscriber<T> extends rx.Subscriber<T> {

    @Override
    public void onCompleted() {

    }

}
