/*
 * Turns errors from an Rx Observable into recovery flows, and subclasses decide how each
 * ApiException is handled. applyResume attaches handleError as the error fallback. It then hands
 * the wrapped stream to the next handler from BaseHandler, so an error that one handler re-emits
 * reaches the next one in the chain. The activity is held weakly, and handleError reads it again
 * on each error.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.BaseHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.Observable;

public abstract class AbstractResumeHandler<T> extends BaseHandler<AbstractResumeHandler<T>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly, so this handler does not keep the activity reachable; once it has been
     * collected, get returns null and API errors pass through unhandled.
     */
    public WeakReference<FragmentActivity> activityRef;

    public AbstractResumeHandler(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 2138896)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 2138896);
            return;
        }
        activityRef = new WeakReference<>(activity);
    }

    public abstract Observable<T> onApiException(ApiException e, FragmentActivity activity);

    public final Observable<T> applyResume(Observable<T> observable) {
        if (PatchProxy.isSupport(new Object[]{observable}, this, changeQuickRedirect, 16662974)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{observable}, this, changeQuickRedirect, 16662974);
        }
        // Errors from a subclass's resume stream also flow through this wrapper to the next
        // handler, not only the original error.
        Observable<T> resumeObservable = observable.onErrorResumeNext(this::handleError);
        // Let the next handler in the chain wrap this handler's result as well
        if (getNext() == null) {
            return resumeObservable;
        }
        return getNext().applyResume(resumeObservable);
    }

    public Observable<T> handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 1728091)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 1728091);
        }
        // Only an ApiException with a live activity reaches onApiException; any other throwable,
        // or an ApiException after the activity is gone, is re-emitted unchanged.
        if (throwable instanceof ApiException) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                return onApiException((ApiException) throwable, activity);
            }
        }
        return Observable.error(throwable);
    }

}
