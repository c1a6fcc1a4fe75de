/*
 * Wraps a subscriber like SafeSubscriber but with its own onNext: values that arrive after
 * onCompleted are dropped. An exception from the wrapped subscriber is logged. It is then rethrown
 * when EPassportSdkManager.isDebug() is true, or otherwise passed to Exceptions.throwOrReport,
 * which rethrows fatal errors and sends others to this subscriber's onError.
 */
package com.meituan.epassport.base.rx;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.utils.EPassportLogger;

import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.observers.SafeSubscriber;

public class SelfSafeSubscriber<T> extends SafeSubscriber<T> {

    public Subscriber<? super T> actual;

    public boolean completed;

    public SelfSafeSubscriber(Subscriber<? super T> actual) {
        super(actual);
        this.actual = actual;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // Set after super.onCompleted, so onNext calls made during that completion still reach the
        // wrapped subscriber.
        this.completed = true;
    }

    @Override
    public void onNext(T value) {
        try {
            if (!completed) {
                actual.onNext(value);
            }
        } catch (Throwable e) {
            EPassportLogger.logException("SelfSafeSubscriber", e);

            if (EPassportSdkManager.isDebug()) {
                e.printStackTrace();
                throw e;
            } else {
                Exceptions.throwOrReport(e, this);
            }
        }
    }
}
