/*
 * Sends a follow-up user request for a login made with an exchanged user and records the outcome
 * as a report state in ExChangeLoginState. isLoginMonitor runs only while exchange login is
 * enabled, exchangeable and has an exchange user. An empty token sets state 0. Otherwise it clears
 * the pending report and, if a report is due, calls PageDataManager.updateUser asynchronously. It
 * records state 1 for an API error coded 401 to 405, and state 2 for a successful body with a
 * non-zero id. reportExchangeableUserLogin forwards both users to LoginUtils.
 */
package com.meituan.passport.moduleinterface;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.api.ReportExChangeLoginProvider;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.ExChangeLoginState;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.PageDataManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

public class ReportExChangeLoginImpl implements ReportExChangeLoginProvider {
    // Hot-patch hook; when set, calls are dispatched to the patch.
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8164318747755186173L);
    }

    @Override
    public void isLoginMonitor(final String token) {
        Object[] args = {token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1886673)) {
            PatchProxy.accessDispatch(args, this, redirect, 1886673);
            return;
        }
        // All three checks must pass. If any one fails, the state is left alone and no request is
        // sent.
        if (!ExChangeLoginState.isEnabled() || !ExChangeLoginState.isExchangeable() || !ExChangeLoginState.hasExchangeUser()) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            // TextUtils.isEmpty treats null as empty, so a null or empty token sets state 0 and
            // skips the request.
            ExChangeLoginState.setReportState(0);
            return;
        }
        // The pending report is cleared before shouldReport is checked, so it is cleared even when
        // no request follows.
        ExChangeLoginState.clearPendingReport();
        if (!ExChangeLoginState.shouldReport()) {
            return;
        }
        // The callbacks run later and only ever set the report state. Any outcome not matched
        // below leaves the state unchanged.
        PageDataManager.getInstance().updateUser(token, "id", 1).enqueue(new Callback<User>() {
            @Override
            public void onFailure(Call<User> call, Throwable ex) {
                ApiException apiException = null;
                // The ApiException may arrive directly or as the direct cause of another
                // throwable. Deeper nesting is not unwrapped.
                if (ex instanceof ApiException) {
                    apiException = (ApiException) ex;
                } else if (ex != null && ex.getCause() instanceof ApiException) {
                    apiException = (ApiException) ex.getCause();
                }
                if (apiException != null) {
                    int errorCode = apiException.code;
                    String errorMsg = apiException.getMessage();
                    // Only codes 401 through 405 set state 1. For example, 400 or 406 leave the
                    // state as it was.
                    if (errorCode > 400 && errorCode < 406) {
                        ExChangeLoginState.setReportState(1);
                    }
                }
            }

            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                final boolean isSeccessful = response != null && response.isSuccessful() && response.body() != null;
                // The body must be present and its id non-zero. A successful response with id 0
                // leaves the state unchanged.
                if (isSeccessful && response.body().id != 0) {
                    ExChangeLoginState.setReportState(2);
                }
            }
        });
    }

    @Override
    public void reportExChangeableUserLogin(User oldUser, User newUser) {
        Object[] args = {oldUser, newUser};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14858902)) {
            PatchProxy.accessDispatch(args, this, redirect, 14858902);
            return;
        }
        LoginUtils.reportExchangeableUserLogin(oldUser, newUser);
    }
}
