/*
 * Static helpers that build ActionSubscriber instances, so callers pass only the callbacks they
 * need.
 */
package com.rentenia.android.rxsupport.subscriber;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * subscriber的一个构造工厂，用于创建ActionSubscriber
 */
public class SubscriberFactory {

    /**
     * Read by both factories. When PatchProxy accepts a call, its result is returned and the
     * normal construction is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5222778374013259568L);
    }

    /**
     * 创建一个转发的观察者，监听的时间通过Callback来告知
     */
    public static <T> ActionSubscriber<T> create(Action1<T> action) {
        Object[] objArr = {action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4457600)) {
            return (ActionSubscriber) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4457600);
        }
        // The error and completion actions are null here. An upstream error or a throwing onNext
        // action is therefore only logged, and rethrown only when ActionSubscriber.rethrowErrors
        // is set.
        return createWithCallbacks(action, null, null);
    }

    /**
     * 创建一个转发的观察者，监听的时间通过Callback来告知
     *
     * @param onNextAction      onNext
     * @param onErrorAction     onError
     * @param onCompletedAction onCompleted
     * @return ActionSubscriber
     */
    public static <T> ActionSubscriber<T> createWithCallbacks(Action1<T> onNextAction,
                                                              Action1<Throwable> onErrorAction,
                                                              Action0 onCompletedAction) {
        Object[] objArr = {onNextAction, onErrorAction, onCompletedAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3868256)) {
            return (ActionSubscriber) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3868256);
        }
        // No argument is checked. Any of them may be null, and ActionSubscriber then skips that
        // callback.
        return new ActionSubscriber<>(onNextAction, onErrorAction, onCompletedAction);
    }
}
