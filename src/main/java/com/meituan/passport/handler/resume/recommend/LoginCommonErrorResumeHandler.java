/*
 * Handles common API errors during recommend-mode login by running a side effect chosen by the
 * error code, then returning Observable.error. Outside recommend mode the exception is returned
 * untouched, and a null exception is replaced by a fixed ApiException. Account errors go to
 * LoginUtils and dialog codes show an error dialog on the UI thread. Invalid or unavailable
 * recommended users are deleted by userId and other login methods are shown, and two codes show a
 * message dialog before normal login. userId is captured once in the constructor, so a deletion
 * targets the recommended user that was active when the handler was built.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorCode;
import com.meituan.passport.handler.resume.AbstractResumeHandler;
import com.meituan.passport.handler.resume.ErrorDialogHelper;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

public class LoginCommonErrorResumeHandler<T> extends AbstractResumeHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 when the handler is built outside recommend mode.
     */
    public long userId;
    public PublishSubject<T> resultSubject;

    static {
        PaladinFacade.recordId(3715773889863563163L);
    }

    public LoginCommonErrorResumeHandler(FragmentActivity activity) {
        super(activity);
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2819172)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2819172);
            return;
        }
        this.resultSubject = PublishSubject.create();
        // getRecommendBean is read only in recommend mode.
        if (RecommendLoginHelper.getInstance().isRecommendMode()) {
            this.userId = RecommendLoginHelper.getInstance().getRecommendBean().userId;
        }
    }

    @Override
    public Observable<T> onApiException(ApiException exception, FragmentActivity activity) {
        Object[] objArr = {exception, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10361086)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10361086);
        }
        LogUtils3.log("LoginCommonErrorResumeHandler.errorResume", "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());
        if (!RecommendLoginHelper.getInstance().isRecommendMode()) {
            return Observable.error(exception);
        }
        // A null exception in recommend mode is replaced, so subscribers never receive a null
        // error; all three constructor values are -999.
        if (exception == null) {
            return Observable.error(new ApiException("-999", -999, "-999"));
        }
        int code = exception.code;
        if (code == BabelErrorCode.ACCOUNT_ERROR) {
            LoginUtils.handleAccountException(activity, exception);
        } else if (code != BabelErrorCode.DIALOG_ERROR && code != BabelErrorCode.DIALOG_ERROR_SECONDARY) {
            if (code != BabelErrorCode.RECOMMEND_USER_INVALID && code != BabelErrorCode.RECOMMEND_USER_UNAVAILABLE) {
                // Code 101000 tags the exception with an extra message before other login methods
                // are shown; the tag stays on the same exception returned below.
                if (code == 101000) {
                    exception.setExtraMessage("recommend.system.error");
                    RecommendLoginHelper.getInstance().showOtherLoginMethods(activity);
                } else if (code == BabelErrorCode.SHOW_DIALOG_NORMAL_LOGIN) {
                    RecommendLoginHelper.getInstance().showDialogThenNormalLogin(activity, exception.getMessage());
                } else if (code == BabelErrorCode.TRACKED_DIALOG_NORMAL_LOGIN) {
                    PassportTracker.getInstance().trackNormalLoginDialog(activity);
                    RecommendLoginHelper.getInstance().showDialogThenNormalLogin(activity, exception.getMessage());
                }
            } else {
                RecommendLoginHelper.getInstance().showOtherLoginMethods(activity);
                RecommendUserManager.getInstance().deleteUser(this.userId);
            }
        } else {
            // Posted to the UI thread because this method can run on a background thread; the
            // runnable reads the code and message from the exception when it runs.
            Utils.runOnUiThread(new Runnable() {
                public void run() {
                    ErrorDialogHelper.show(activity, exception.code, exception.getMessage(), 1);
                }
            });
        }
        // Every recommend-mode branch ends here, so the caller's stream still sees the original
        // error after the side effect.
        return Observable.error(exception);
    }
}
