/*
 * Adapts up to three optional callbacks into an RxJava 1 Subscriber that can also act as a
 * CompletableSubscriber. onNext and onCompleted run their action inside a try block. An exception
 * from that action goes first to the error action and then to handleError, the same path an
 * upstream onError takes. handleError always logs. It rethrows only when the static rethrowErrors
 * flag is set, and that flag is shared by every instance.
 */
package com.rentenia.android.rxsupport.subscriber;

import android.support.annotation.Nullable;

import com.rentenia.android.logger.KLLogger;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.CompletableSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 把各个回调转发给对应Action的Subscriber，回调中抛出的异常会交给onError的Action并记录日志
 */
public class ActionSubscriber<T> extends Subscriber<T> implements CompletableSubscriber {

    /**
     * Checked at the top of each method. When PatchProxy accepts the call, it handles it and the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1057744184474384606L);
    }

    /**
     * Any of the three actions may be null. Each callback checks before calling, so a missing
     * action just drops that event.
     */
    @Nullable
    public Action1<T> onNextAction;

    @Nullable
    public Action1<Throwable> onErrorAction;

    @Nullable
    public Action0 onCompletedAction;

    /**
     * 是否应该重抛异常
     */
    public static boolean rethrowErrors = false;

    /**
     * Stores the actions as given. A null action still leaves errors logged through handleError.
     */
    public ActionSubscriber(Action1<T> onNextAction, Action1<Throwable> onErrorAction, Action0 onCompletedAction) {
        Object[] objArr = {onNextAction, onErrorAction, onCompletedAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1281711)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1281711);
            return;
        }
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompletedAction = onCompletedAction;
    }

    /**
     * Always runs after the error action, so with rethrowErrors set, that action has already seen
     * the error when SubscriberException propagates. With the flag off, the error stops here after
     * logging.
     */
    public void handleError(Throwable error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7253688)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7253688);
            return;
        }
        KLLogger.getInstance().error(error, "LogErrorSubscriber doOnError");
        if (rethrowErrors) {
            throw new SubscriberException(error);
        }
    }

    @Override
    public void onCompleted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2537500)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2537500);
            return;
        }
        // Only Exception is caught. An Error thrown by the action escapes unchanged.
        try {
            if (this.onCompletedAction != null) {
                this.onCompletedAction.call();
            }
        } catch (Exception e) {
            // If the error action itself throws, handleError is skipped and that new exception
            // escapes.
            if (this.onErrorAction != null) {
                this.onErrorAction.call(e);
            }
            handleError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3937237)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3937237);
            return;
        }
        // Upstream errors take the same order as callback failures: the action first, then logging
        // and the optional rethrow.
        if (this.onErrorAction != null) {
            this.onErrorAction.call(e);
        }
        handleError(e);
    }

    @Override
    public void onNext(T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 794766)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 794766);
            return;
        }
        // The catch below does not unsubscribe, so later items keep arriving. One failing action
        // can therefore reach the error action once per item.
        try {
            if (this.onNextAction != null) {
                this.onNextAction.call(t);
            }
        } catch (Exception e) {
            if (this.onErrorAction != null) {
                this.onErrorAction.call(e);
            }
            handleError(e);
        }
    }

    /**
     * The Subscription passed here is not kept, so this object cannot cancel a Completable it is
     * attached to.
     */
    @Override
    public void onSubscribe(Subscription subscription) {
        // 空实现
    }

    /**
     * Unchecked wrapper for rethrowing a callback or stream error; the cause is kept via
     * super(cause).
     */
    public static class SubscriberException extends RuntimeException {

        public static ChangeQuickRedirect changeQuickRedirect;

        public SubscriberException(Throwable cause) {
            // super(cause) must come first in a constructor, so the cause is stored even when
            // PatchProxy takes the rest of the call.
            super(cause);
            Object[] objArr = {cause};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12629856)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12629856);
            }
        }
    }

}
