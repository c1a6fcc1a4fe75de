/*
 * Drives the password, token and ticket logins and the degrade check. Each method builds an Rx
 * request from AccountLoginApiImpl or PasswordLoginService, passes it through
 * RxHelper.singleModeThread, and subscribes an observer that adds its Disposable to the shared
 * compositeDisposable. All login kinds end in the observer() factory, which reports the outcome
 * through SsoCatReporter and then routes the LoginResponse to one PwdLoginView callback. detach
 * calls release() and clears view; after that, results are still reported but reach no UI.
 */
package com.meituan.ssologin.presenter;

import android.app.Activity;
import android.os.SystemClock;

import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.biz.impl.AccountLoginApiImpl;
import com.meituan.ssologin.biz.impl.PasswordLoginService;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.request.DXAuthLoginRequest;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.PwdLoginView;

import io.reactivex.disposables.Disposable;

/** The SSO login screen's requests: password login and re-auth, token and ticket logins, the degrade switch. */
public class LoginPresenter extends BasePresenter {
    /**
     * In this class the paths are passed only to the view callbacks, so the view can tell which
     * login a success or failure came from.
     */
    public static final String PATH_PWD_LOGIN = "native/mfa/login/pwd";
    public static final String PATH_PWD_AUTH = "native/login/auth/pwd";
    public static final String PATH_TOKEN_LOGIN = "native/oauth/getAccessToken";
    public static final String PATH_TICKET_LOGIN = "native/xm/login/auth";

    public PwdLoginView view;
    public AccountLoginApiImpl accountApi = new AccountLoginApiImpl();
    public PasswordLoginService passwordService = new PasswordLoginService();

    public LoginPresenter(PwdLoginView view) {
        this.view = view;
    }

    /** Asks the server for the account's salt, then sends the password login with it. */
    public void login(final String account, final String password, final RiskRuleLoginContext context) {
        // startTime is taken before the key request, so the value handed to reportPv comes before
        // both round trips.
        final long startTime = SystemClock.uptimeMillis();
        // flatMap chains the login onto the key reply because it needs that reply's data. A failed
        // key fetch ends the chain with an error and the password is never sent. Unlike the other
        // logins, singleModeThread gets no view here.
        accountApi.fetchEncryptionKey(account, context)
                .flatMap(key -> accountApi.passwordLogin(account, password, key.getData(), context))
                .compose(RxHelper.singleModeThread())
                .subscribe(observer(PATH_PWD_LOGIN, "sso_login_pwd", startTime));
    }

    /** Re-checks the password of an account already known to the session. */
    public void authLogin(String account, String password, RiskRuleLoginContext context) {
        final long startTime = SystemClock.uptimeMillis();
        // Goes through PasswordLoginService rather than accountApi and fetches no key first.
        passwordService.passwordLogin(account, password, context)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(observer(PATH_PWD_AUTH, "sso_login_auth_pwd", startTime));
    }

    /**
     * Only logs the account; it sends no request and tells the view nothing.
     */
    public void precheckAccount(String account, RiskRuleLoginContext context) {
        LogUtils2.log(this, "precheckAccount " + account);
    }

    /** Logs in with the token a web verification page returned. */
    public void loginByToken(String token, RiskRuleLoginContext context) {
        final long startTime = SystemClock.uptimeMillis();
        accountApi.checkTodoLogin2(new CheckTodoRequest(token, "", context))
                .compose(RxHelper.singleModeThread(view))
                .subscribe(observer(PATH_TOKEN_LOGIN, "sso_login_token", startTime));
    }

    /** Logs in with the ticket the IM app's authorization returned. */
    public void loginByTicket(Activity activity, String ticket) {
        final long startTime = SystemClock.uptimeMillis();
        // The client id comes from LoginManager's global config, and the device details are built
        // fresh from the activity by LogUtils2.getClientInfo.
        accountApi.dxAuthLogin2(new DXAuthLoginRequest(ticket, LoginManager.getInstance().getConfig().getClientId(),
                LogUtils2.getClientInfo(activity)))
                .compose(RxHelper.singleModeThread(view))
                .subscribe(observer(PATH_TICKET_LOGIN, "sso_login_ticket", startTime));
    }

    /** Asks the server whether native login is switched off: 1 sends the user to the web login, 2 to the old flow. */
    public void checkDegrade() {
        accountApi.getDegradedResponse()
                .compose(RxHelper.singleModeThread())
                .subscribe(new KNetObserver<DegradedResponse>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onResult(DegradedResponse response) {
                        // A missing view, a non-200 code or an empty data field ends the check
                        // without any callback.
                        if (view == null || response.getCode() != 200 || response.getData() == null) {
                            return;
                        }
                        // Any switch value other than 1 or 2, such as 0, leaves the screen as it
                        // is.
                        if (response.getData().getSwitch() == 1) {
                            view.onDegradeToWeb(response.getData().getLoginUrl(), response.getData().getSecondLoginUrl());
                        } else if (response.getData().getSwitch() == 2) {
                            view.onDegradeToOld();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failed check is only logged, so a network error never triggers a
                        // degrade.
                        LogUtils2.w(this, "checkDegrade " + errorMsg);
                    }
                });
    }

    public void detach() {
        // The observers' null checks on view turn any callback that still arrives after this point
        // into a no-op for the UI.
        release();
        view = null;
    }

    /**
     * Builds the shared result handler for every login request. path names the request for the
     * view, and metric names it for SsoCatReporter.
     */
    private KNetObserver<LoginResponse> observer(final String path, final String metric, final long startTime) {
        return new KNetObserver<LoginResponse>() {
            @Override
            public void onStart(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onResult(LoginResponse result) {
                // Reporting happens before the view check, so outcomes are still counted after
                // detach.
                SsoCatReporter.reportPv(metric, result.getCode(), startTime);
                if (view == null) {
                    return;
                }
                // Branch order matters: 200 comes first, then the two reset codes, then any reply
                // carrying an accountStatus, and only then the generic failure. For example, code
                // 20003 with an accountStatus still goes to onPasswordNeedReset.
                if (result.getCode() == 200) {
                    view.onLoginSuccess(result, path);
                } else if (result.getCode() == 20022 || result.getCode() == 20003) {
                    // Only the reset and account-status branches call hideProgress here; the
                    // success and generic-failure branches do not.
                    view.hideProgress();
                    view.onPasswordNeedReset(result);
                } else if (result.getData() != null && result.getData().getAccountStatus() != null) {
                    view.hideProgress();
                    view.onAccountStatusError(result);
                } else {
                    view.onLoginFailed(result.getCode(), result.getMsg(), path);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A transport failure is reported with the fixed code 3 and reaches the view as
                // code -1 with errorMsg as its text.
                SsoCatReporter.reportPv(metric, 3, startTime);
                if (view != null) {
                    view.onLoginFailed(-1, errorMsg, path);
                }
            }
        };
    }
}
