/*
 * Turns one particular server error into an SSO login prompt and resumes the request afterwards.
 * handleSsoError returns an error observable in every case, so the failing stream still fails; the
 * retry happens separately, through onComplete, once SSO succeeds. On success, showSsoLogin writes
 * "ssoId", and a "ticket" taken from the exception's data when one is present, into the caller's
 * own options map, then passes that same map to onComplete. Before showing a new dialog, any
 * fragment already tagged "sso" is removed.
 */
package com.meituan.epassport.base.sso;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.EPassportLogger;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class SsoHelper {

    public static <T> Observable<EPassportApiResponse<T>> handleSsoError(FragmentActivity activity, Throwable throwable, Map<String, String> options, Action1<Map<String, String>> onComplete) {
        // A dialog cannot be shown on an invalid activity, so the error passes through unchanged.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return Observable.error(throwable);
        }
        if (!(throwable instanceof ServerException)) {
            return Observable.error(throwable);
        }
        ServerException serverException = (ServerException) throwable;
        // Error 2034 is answered with an SSO login, after which the request is passed on again
        if (serverException.getCode() != 2034) {
            return Observable.error(serverException);
        }
        // The dialog is shown as a side effect, and the original error is still returned to the
        // stream.
        showSsoLogin(activity.getSupportFragmentManager(), (ServerException) throwable, options, onComplete);

        return Observable.error(throwable);
    }

    /**
     * The options map is modified in place, so it must be mutable. On cancel nothing is added and
     * onComplete is not called, which means the request is not reissued.
     */
    public static void showSsoLogin(FragmentManager fragmentManager, ServerException serverException, Map<String, String> options, Action1<Map<String, String>> onComplete) {
        SsoLoginActivity ssoLoginActivity = new SsoLoginActivity();
        ssoLoginActivity.setCallback(new SsoCallback() {
            @Override
            public void onSsoSuccess(String ssoId) {
                options.put("ssoId", ssoId);
                DataBaseModel data = serverException.getData();
                // A ticket is added only when the exception carries data and that ticket is
                // non-empty; otherwise only "ssoId" is set.
                if (data != null) {
                    String ticket = data.getTicket();
                    if (!TextUtils.isEmpty(ticket)) {
                        options.put("ticket", ticket);
                    }
                }
                if (onComplete != null) {
                    onComplete.call(options);
                }
            }

            @Override
            public void onSsoCancel() {
            }
        });
        try {
            // Pending transactions are executed first so that a dialog committed but not yet added
            // is found by its tag and removed, which leaves at most one "sso" dialog. Any
            // exception from these fragment calls is logged and swallowed; in that case no dialog
            // appears and onComplete never runs.
            fragmentManager.executePendingTransactions();
            Fragment fragment = fragmentManager.findFragmentByTag("sso");
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            ssoLoginActivity.show(fragmentManager, "sso");
        } catch (Exception e) {
            EPassportLogger.logException("sso",e);
        }
    }

}
