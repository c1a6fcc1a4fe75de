/*
 * Fetches the device fingerprint and UUID from the SDK config and publishes them before a caller's
 * observable runs. combineDeviceInfo wraps each value in an observable that emits once and
 * completes, pairs the two with combineLatest, and flattens the observable the caller's function
 * builds from them. attachDeviceInfo passes bindDeviceInfo as that function, so the fingerprint
 * and UUID are written into the device info store just before the wrapped source is subscribed.
 * Both values are read at subscription time, not when the chain is built.
 */
package com.meituan.epassport.base.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class DeviceInfoObservables {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3549983771638368698L);
    }

    public static <R> Observable<R> combineDeviceInfo(final Func2<String, String, Observable<R>> func) {
        // When a patch is registered in changeQuickRedirect, the call goes to it and the body
        // below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{func}, null, changeQuickRedirect, 5874968)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{func}, null, changeQuickRedirect, 5874968);
        }
        // Observable.create defers the config reads until subscription, so each subscriber gets
        // the values current at that moment.
        Observable<String> fingerprint = Observable.create((Observable.OnSubscribe<String>) DeviceInfoObservables::emitFingerprint);
        Observable<String> uuid = Observable.create((Observable.OnSubscribe<String>) DeviceInfoObservables::emitUuid);

        // Each source emits exactly one value, so combineLatest calls func once with (fingerprint,
        // uuid); the identity flatMap then subscribes to the observable func returned. An error
        // from either source skips func and reaches the subscriber.
        return Observable.combineLatest(fingerprint, uuid, func)
                .flatMap(new Func1<Observable<R>, Observable<R>>() {
                    @Override
                    public Observable<R> call(Observable<R> deviceObservable) {
                        return deviceObservable;
                    }
                });
    }

    public static void emitFingerprint(Subscriber<? super String> s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 12155092)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 12155092);
            return;
        }
        // A subscriber that has already unsubscribed gets no events, not even onCompleted.
        if (s.isUnsubscribed()) {
            return;
        }
        try {
            // A null fingerprint is sent as an empty string, so func never receives null; anything
            // thrown here, including by getConfig, goes to onError.
            String fingerprint = SdkConfigHolder.INSTANCE.getConfig().getFp();
            if (fingerprint == null) {
                s.onNext("");
            } else {
                s.onNext(fingerprint);
            }
            s.onCompleted();
        } catch (Throwable t) {
            s.onError(t);
        }
    }

    public static void emitUuid(Subscriber<? super String> s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 6264187)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 6264187);
            return;
        }
        if (s.isUnsubscribed()) {
            return;
        }
        try {
            // Same null-to-empty rule as the fingerprint; for example a null UUID reaches func as
            // "".
            String uuid = SdkConfigHolder.INSTANCE.getConfig().getUUID();
            if (uuid == null) {
                s.onNext("");
            } else {
                s.onNext(uuid);
            }
            s.onCompleted();
        } catch (Throwable t) {
            s.onError(t);
        }
    }

    public static Observable bindDeviceInfo(Observable observable, String fingerprint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{observable, fingerprint, uuid}, null, changeQuickRedirect, 9828340)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{observable, fingerprint, uuid}, null, changeQuickRedirect, 9828340);
        }
        // The store is written as a side effect while func runs, which happens before flatMap
        // subscribes to the returned observable.
        SdkConfigHolder.INSTANCE.getDeviceInfoStore().setUuid(uuid);
        SdkConfigHolder.INSTANCE.getDeviceInfoStore().setFp(fingerprint);
        return observable;
    }

    public static <T> Observable<T> attachDeviceInfo(Observable<T> observable) {
        if (PatchProxy.isSupport(new Object[]{observable}, null, changeQuickRedirect, 15477905)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{observable}, null, changeQuickRedirect, 15477905);
        }
        // The order is: read both values, store them, then run the source; for example fp null and
        // uuid "abc" store "" and "abc" before the source is subscribed.
        return combineDeviceInfo((fingerprint, uuid) -> bindDeviceInfo(observable, fingerprint, uuid));
    }
}
