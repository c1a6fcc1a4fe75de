/*
 * Wraps an RxJava 1 relay so code can push values in with emit and read them out as an Observable.
 * The constructor wraps any relay it gets in a SerializedRelay, so emit calls from different
 * threads reach subscribers one at a time. create and createDefault both build a stream backed by
 * a BehaviorRelay, which hands its latest value to each new subscriber.
 */
package com.rentenia.android.rxsupport.architecture;

import com.jakewharton.rxrelay.Relay;
import com.jakewharton.rxrelay.SerializedRelay;
import com.jakewharton.rxrelay.BehaviorRelay;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class RelayStream<T> {

    static {
        PaladinFacade.recordId(-6047679523267948324L);
    }

    /**
     * Each method passes this to PatchProxy.isSupport first; when that returns true, the call goes
     * to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor, but public, so emit and asObservable read whatever relay it
     * holds at the time of each call.
     */
    public Relay<T, T> relay;

    public RelayStream(Relay<T, T> relaySource) {
        Object[] objArr = {relaySource};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2995990)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2995990);
        } else {
            // Serializing the source keeps concurrent emit calls from delivering to subscribers at
            // the same time.
            relay = new SerializedRelay<>(relaySource);
        }
    }

    public static <T> RelayStream<T> create() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4621436)) {
            return (RelayStream) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4621436);
        }
        return createDefault();
    }

    public static <T> RelayStream<T> createDefault() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15609087)) {
            return (RelayStream) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15609087);
        }
        // The default source comes from BehaviorRelay.create(); nothing else here picks the relay kind.
        return new RelayStream<>(BehaviorRelay.<T>create());
    }

    public void emit(T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11974643)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11974643);
        } else {
            // With the default BehaviorRelay, t also becomes the value replayed to later
            // subscribers.
            relay.call(t);
        }
    }

    public Observable<T> asObservable() {
        // Relay extends Observable, so the serialized relay itself is returned.
        return relay;
    }
}
