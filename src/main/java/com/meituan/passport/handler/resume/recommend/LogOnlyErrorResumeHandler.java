/*
 * Reports the API exception through LoginReporter.reportError and then returns it unchanged as
 * Observable.error, so the error flow stays the same apart from the report.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.handler.resume.AbstractResumeHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class LogOnlyErrorResumeHandler<T> extends AbstractResumeHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6452532557527058789L);
    }

    public LogOnlyErrorResumeHandler(FragmentActivity activity) {
        super(activity);
        Object[] objArr = {activity};
        // A redirected call is dispatched to PatchProxy; nothing follows in the constructor, so no
        // return is needed.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12672887)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12672887);
        }
    }

    @Override
    public Observable<T> onApiException(ApiException exception, FragmentActivity activity) {
        Object[] objArr = {exception, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4402107)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4402107);
        }
        // The report is made before the error is re-emitted, so it happens even if the subscriber
        // ignores the error.
        LoginReporter.reportError(exception);
        return Observable.error(exception);
    }
}
