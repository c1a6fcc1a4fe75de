/*
 * Resumes a failed user login for one specific error code. It records the failure with
 * PassportTracker, shows BindConflictDialog and hands that dialog's Integer stream to the caller's
 * callback, whose User Observable replaces the error. Every other code is re-emitted as an error,
 * and so is that code when no callback was given.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.dialogs.BindConflictDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class ResumeDialogHandler extends AbstractResumeHandler<User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Optional; when null, the dialog is never shown and the handled code is treated like any
     * other.
     */
    public UserResumeCallback callback;
    public String action;
    public String loginType;

    static {
        PaladinFacade.recordId(5813675215270767927L);
    }

    public ResumeDialogHandler(FragmentActivity activity, UserResumeCallback callback, String loginType, String action) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, callback, loginType, action}, this, changeQuickRedirect, 4722052)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback, loginType, action}, this, changeQuickRedirect, 4722052);
            return;
        }
        this.callback = callback;
        this.action = action;
        this.loginType = loginType;
    }

    @Override
    public Observable<User> onApiException(ApiException e, FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{e, activity}, this, changeQuickRedirect, 9657780)) {
            return (Observable<User>)PatchProxy.accessDispatch(new Object[]{e, activity}, this, changeQuickRedirect, 9657780);
        }
        switch (e.code) {
            case 101055:
                // Without a callback this case falls through to default, so the error is
                // re-emitted and none of the tracking calls run.
                if (callback != null) {
                    PassportTracker.getInstance().trackErrorCode(activity, e.code, loginType, action);
                    PassportTracker.getInstance().trackLoginStatus(activity, loginType, action, e.code);
                    PassportTracker.getInstance().trackFailure(activity, loginType, action, e.code);
                    // The three tracking calls run before the dialog is shown, and whatever User
                    // stream the callback builds from the dialog's results becomes the resumed
                    // result.
                    return callback.onResume(BindConflictDialog.show(e.getMessage(), activity));
                }
            default:
                return Observable.error(e);
        }
    }

    /**
     * Supplied by the caller to turn the conflict dialog's Integer results into a User stream.
     */
    public interface UserResumeCallback {
        Observable<User> onResume(Observable<Integer> source);
    }
}
